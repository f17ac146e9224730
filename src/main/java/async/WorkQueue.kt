/*
 * Wraps a single-thread scheduled executor, so queued and delayed tasks never run at the same
 * time.
 */
package async

import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/** Runs tasks on one background thread, each after its delay. */
class WorkQueue {
    private val executor = Executors.newSingleThreadScheduledExecutor()

    fun schedule(id: TaskId, delayMs: Long, task: Runnable): ScheduledFuture<*> =
        executor.schedule(task, delayMs, TimeUnit.MILLISECONDS)

    /**
     * Runs the task once earlier work on the one thread is done.
     */
    fun enqueue(task: Runnable): Future<*> = executor.submit(task)

    enum class TaskId { GARBAGE_COLLECTION }
}
