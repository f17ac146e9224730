package id

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

/** Future completed through [b]; each listener runs on its executor once it is done. */
class d_2<T> : CompletableFuture<T>() {
    fun b(value: T) = complete(value)

    fun addListener(listener: Runnable, executor: Executor) {
        whenCompleteAsync({ _, _ -> listener.run() }, executor)
    }
}
