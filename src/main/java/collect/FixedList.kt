package collect

/** An unmodifiable list over an array. */
class ArrayBackedList(private val items: Array<Any?>) : AbstractList<Any?>() {
    override val size get() = items.size

    override fun get(index: Int) = items[index]
}

class FixedList {
    class Itr(list: List<Any?>) : Iterator<Any?> by list.iterator()

    class Builder {
        private val items = ArrayList<Any?>()

        fun add(item: Any?) = apply { items += item }

        fun build() = ArrayBackedList(items.toTypedArray())
    }
}

/** Natural order of comparable values. */
class ValueOrdering<T : Comparable<T>> : Comparator<T> {
    override fun compare(a: T, b: T) = a.compareTo(b)
}
