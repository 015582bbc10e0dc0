package app.util

import android.net.Uri

/**
 * A trigger for [Uri] content changes, identified by its URI and whether descendants of the URI
 * are included.
 */
class ContentUriTrigger ( @JvmField val uri :Uri, @JvmField val isForDescendants : Boolean ) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class check makes subclasses never equal to this class, which keeps equals
        // symmetric.
        if (javaClass != other?.javaClass) return false
        other as ContentUriTrigger
        if (uri != other.uri) return false
        return isForDescendants == other.isForDescendants
    }

    override fun hashCode(): Int {
        // This uses the same two fields as equals, so equal triggers always get the same hash.
        return 31 * uri.hashCode() + isForDescendants.hashCode()
    }
}
