package eventstore

class EventDatabase {
    fun interface RowMapper {
        fun apply(row: Any?): Any?
    }

    data class Entry(val name: String?, val value: String?)
}

/** Drops the events stored longer than maxAgeMs; perform returns how many it dropped. */
class StoreMaintenance(private val storedAt: MutableMap<Long, Long>, private val maxAgeMs: Long) {
    fun perform(): Int {
        val before = storedAt.size
        val cutoff = System.currentTimeMillis() - maxAgeMs
        storedAt.values.removeAll { it < cutoff }
        return before - storedAt.size
    }
}
