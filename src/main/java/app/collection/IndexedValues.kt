/*
 * Declares only a size and a read by position, with nothing else.
 */
package app.collection

/** Values read by position, as [MultiSourceIterator] walks them (source type 0). */
interface IndexedValues {
    fun count(): Int
    fun valueAt(index: Int): Any?
}
