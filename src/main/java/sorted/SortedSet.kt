package sorted

import java.util.TreeSet

/** Immutable sorted set: insert and remove give a new set and leave this one as it was. */
class SortedSet<T> private constructor(private val items: TreeSet<T>) : Iterable<T> {
    constructor(comparator: Comparator<in T>) : this(TreeSet(comparator))

    fun insert(e: T) = SortedSet(TreeSet(items).apply { add(e) })

    fun remove(e: T) = SortedSet(TreeSet(items).apply { remove(e) })

    override fun iterator(): Iterator<T> = items.toList().iterator()
}
