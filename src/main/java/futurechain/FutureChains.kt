package futurechain

import futures.ResultHolder
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

object FutureChains {
    /** Settles [observer] with [future]'s outcome; with [cancel], cancelling the observer cancels the future. */
    fun propagate(cancel: Boolean, future: CompletableFuture<*>, observer: ResultHolder.ResultObserver, executor: Executor) {
        future.whenCompleteAsync({ value, error -> if (error == null) observer.complete(value) else observer.fail(error) }, executor)
        if (cancel) observer.addCancelListener({ future.cancel(true) }, executor)
    }
}
