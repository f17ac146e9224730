package eventstore

import metrics.DroppedEvent
import transport.DeliveryContext

/** The events waiting for delivery, by context, and the counts of dropped events, by log source and reason. */
class SqliteEventStore {
    @JvmField
    val pendingContexts = LinkedHashSet<DeliveryContext>()

    @JvmField
    val droppedEvents = HashMap<Pair<String?, DroppedEvent.Reason>, Int>()

    fun recordDroppedEvent(count: Int, reason: DroppedEvent.Reason, source: String?) {
        droppedEvents.merge(source to reason, count, Int::plus)
    }

    fun loadActiveContexts() = pendingContexts.toList()

    fun resetMetrics() = droppedEvents.clear()

    fun interface Function<T, U> {
        fun apply(input: T): U
    }
}

/** Reads the store's dropped-event counts, as they stand now. */
class MetricsLoader(private val store: SqliteEventStore) {
    fun load() = HashMap(store.droppedEvents)
}
