package sorted

import java.util.SortedMap

/** Read-only view of a sorted map, iterated in key order. */
class SortedMapView<K, V>(private val map: SortedMap<K, V>) : Iterable<Map.Entry<K, V>> {
    override fun iterator(): Iterator<Map.Entry<K, V>> = map.entries.iterator()

    fun size() = map.size
}
