/*
 * Schedules a delivery as a JobScheduler job aimed at the runtime's scheduler service, needing any
 * network and carrying the context's backend, a priority code and the attempt number.
 */
package scheduling

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import eventstore.SqliteEventStore
import transport.DeliveryContext
import transport.Priority

class UploadTask(@JvmField val metricsStore: SqliteEventStore)

/** Schedules again the delivery of every context that has events waiting. */
class WorkInitializer(@JvmField val eventStore: SqliteEventStore, @JvmField val scheduler: WorkScheduler)

/** Schedules deliveries as jobs for the transport runtime's [JobInfoSchedulerService]. */
class WorkScheduler(private val app: Context) {
    fun schedule(context: DeliveryContext, attempt: Int) {
        val extras = PersistableBundle()
        extras.putString("backendName", context.backend)
        extras.putInt("priority", if (context.priority == Priority.HIGHEST) 2 else 0) // the runtime's numbering
        extras.putInt("attemptNumber", attempt)
        // The id is the hash of the context's string form, so the same context keeps one id, and
        // JobScheduler replaces a pending job with that id.
        val job = JobInfo.Builder("$context".hashCode(), ComponentName(app, JobInfoSchedulerService::class.java))
            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setExtras(extras).build()
        // Throws if the job-scheduler service is unavailable.
        app.getSystemService(JobScheduler::class.java)!!.schedule(job)
    }
}
