/*
 * Walks one source by an integer cursor, reading elements by position. sourceType picks how the
 * source is read: 0 for IndexedValues, 1 for a List, 2 for a ViewGroup's children, and anything
 * else for an array. The cursor only moves back in remove or after a failed array read.
 */
package app.collection

import android.view.ViewGroup


import java.util.NoSuchElementException

// Iterates one of several index-based sources, chosen by sourceType.
class MultiSourceIterator(@JvmField val source: Any, @JvmField val sourceType: Int) : Iterator<Any?> {
    @JvmField
    var cursor = 0

    constructor(source: Array<Any?>) : this(source as Any, 3)

    override fun hasNext(): Boolean {
        return when (sourceType) {
            0 -> cursor < (source as IndexedValues).count()
            1 -> cursor < (source as List<*>).size
            2 -> cursor < (source as ViewGroup).childCount
            else -> cursor < (source as Array<Any?>).size
        }
    }

    override fun next(): Any? {
        when (sourceType) {
            0 -> return (source as IndexedValues).valueAt(cursor++)
            // List reads are bounds-checked up front, so an exhausted iterator throws
            // NoSuchElementException, not an index error.
            1 -> if (!hasNext()) {
                throw NoSuchElementException()
            }
            else -> if (sourceType != 2) {
                // The cursor is incremented before the index fails, so the catch steps it back and
                // leaves the iterator where it was.
                return try {
                    (source as Array<Any?>)[cursor++]
                } catch (e: ArrayIndexOutOfBoundsException) {
                    cursor--
                    throw NoSuchElementException(e.message)
                }
            }
        }
        // ViewGroup reads are not checked first. A null child past the end raises
        // IndexOutOfBoundsException after the cursor has already advanced.
        return if (sourceType == 1) (source as List<*>).get(cursor++) else (source as ViewGroup).getChildAt(cursor++) ?: throw IndexOutOfBoundsException()
    }

    fun remove() {
        when (sourceType) {
            0, 1 -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
            // Removes the child that next just returned and steps the cursor back. The following
            // next then reads the child that shifted into that index.
            2 -> (source as ViewGroup).removeViewAt(--cursor)
            else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }
}
