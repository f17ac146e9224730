package futures

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

class ResultHolder {
    fun interface Producer {
        fun execute(observer: ResultObserver): Any?
    }

    /** Completes future once; later completions are ignored. */
    class ResultObserver {
        @JvmField val future = CompletableFuture<Any?>()

        fun complete(value: Any?) = future.complete(value)

        fun set(value: Any?) = complete(value)

        fun setException(error: Throwable) = future.completeExceptionally(error)

        fun fail(t: Throwable) = setException(t)

        /** Runs [listener] on [executor] if the future is cancelled. */
        fun addCancelListener(listener: Runnable, executor: Executor) {
            future.whenCompleteAsync({ _, _ -> if (future.isCancelled) listener.run() }, executor)
        }
    }
}
