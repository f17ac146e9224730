package scheduling

import eventstore.SqliteEventStore
import transport.DeliveryContext

class UploadTask(@JvmField val metricsStore: SqliteEventStore)

/** Schedules again the delivery of every context that has events waiting. */
class WorkInitializer(@JvmField val eventStore: SqliteEventStore, @JvmField val scheduler: WorkScheduler)

/** The deliveries to run, with the attempt number of each. */
class WorkScheduler {
    @JvmField
    val scheduled = LinkedHashMap<DeliveryContext, Int>()

    fun schedule(context: DeliveryContext, attempt: Int) {
        scheduled[context] = attempt
    }
}
