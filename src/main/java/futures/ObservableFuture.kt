package futures

import java.util.concurrent.Executor
import java.util.concurrent.Future

/** A future that runs listeners on their executors once it is done. */
interface ObservableFuture<T> : Future<T> {
    fun addListener(listener: Runnable, executor: Executor)
}
