/*
 * Extras that start as a copy of another instance's entries and return stored values through an
 * unchecked cast.
 */
package app.viewmodel.creation

public class MutableCreationExtras(
    initialExtras: CreationExtras = EmptyCreationExtras
) : CreationExtras() {

    init {
        extras.putAll(initialExtras.extras)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: Key): T? = extras[key] as T?
}
