/*
 * Holds keyed values in insertion order. Equality and hash use only the map contents, so instances
 * of different subclasses with equal entries compare equal.
 */
package app.viewmodel.creation

abstract class CreationExtras {

    @JvmField
    val extras: LinkedHashMap<Key, Any?> = LinkedHashMap()

    public abstract operator fun <T> get(key: Key): T?

    final override fun equals(other: Any?): Boolean {
        return (other is CreationExtras && extras == other.extras)
    }

    final override fun hashCode(): Int {
        return extras.hashCode()
    }

    final override fun toString(): String {
        return "CreationExtras(extras=$extras)"
    }
}
