package concurrent

import camera.FutureReplyCallback
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.FutureTask

/** A task whose listeners run on their executors once it is done. */
class ObservableFuture(operation: Callable<Any?>) : FutureTask<Any?>(operation), futures.ObservableFuture<Any?> {
    private val listeners = ArrayList<Pair<Runnable, Executor>>()

    override fun addListener(listener: Runnable, executor: Executor) {
        synchronized(listeners) { if (isDone) executor.execute(listener) else listeners.add(listener to executor) }
    }

    override fun done() = synchronized(listeners) {
        for ((listener, executor) in listeners) executor.execute(listener)
    }
}

object FutureHelpers {
    /** Hands a done future's value, or the cause of its failure, to callback. */
    class CallbackRunner(private val future: ObservableFuture, private val callback: FutureReplyCallback) : Runnable {
        override fun run() {
            val value = try { future.get() } catch (e: ExecutionException) { return callback.onFailure(e.cause ?: e) }
            callback.onSuccess(value)
        }
    }
}
