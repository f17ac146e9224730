package futures

import java.util.concurrent.CompletableFuture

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
    }
}
