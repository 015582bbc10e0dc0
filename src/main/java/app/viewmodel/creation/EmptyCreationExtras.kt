/*
 * A singleton whose lookup returns null for every key and every requested type.
 */
package app.viewmodel.creation

/** Extras with no entries: the default that [MutableCreationExtras] starts from. */
object EmptyCreationExtras : CreationExtras() {
    override fun <T> get(key: Key): T? = null
}
