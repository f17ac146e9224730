/*
 * Adds each recorded value to its key's total, starting absent keys at that value.
 */
package stats

/** Running totals by key. */
class StatsTracker {
    val totals = HashMap<String, Long>()

    fun record(key: String, value: Long) {
        totals.merge(key, value, Long::plus)
    }

    class Entry(val key: String, val value: Long)
}
