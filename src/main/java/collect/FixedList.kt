/*
 * Builds read-only lists: the Builder collects items in order, and build copies them into a new
 * array, so later adds leave built lists unchanged.
 */
package collect

/** An unmodifiable list over an array. */
class ArrayBackedList(private val items: Array<Any?>) : AbstractList<Any?>() {
    override val size get() = items.size

    override fun get(index: Int) = items[index]
}

class FixedList {
    class Builder {
        private val items = ArrayList<Any?>()

        fun add(item: Any?) = apply { items += item }

        fun build() = ArrayBackedList(items.toTypedArray())
    }
}
