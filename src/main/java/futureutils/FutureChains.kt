/*
 * Forwards an observable future's result, failure or cancellation to a completer on the given
 * executor, and can send the completer's cancellation back to the input.
 */
package futureutils

import concurrent.FutureAdapter
import futures.ObservableFuture
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

object FutureChains {
    /** Settles completer with input's outcome, on executor; with propagateCancel, cancelling completer cancels input. */
    fun propagate(propagateCancel: Boolean, input: ObservableFuture<*>, completer: FutureAdapter.Completer<Any?>, executor: Executor) {
        input.addListener({
            try {
                // The listener runs only once input is done, so get returns at once instead of
                // blocking.
                completer.complete(input.get())
            } catch (e: ExecutionException) {
                // Unwraps the wrapper so the completer fails with the input's own error, or with
                // the wrapper itself when it has no cause.
                completer.completeExceptionally(e.cause ?: e)
            } catch (e: CancellationException) {
                completer.cancel(false)
            }
        }, executor)
        // A cancellation that started at input also comes back here; cancelling an already
        // cancelled input again has no effect.
        if (propagateCancel) completer.whenComplete { _, _ -> if (completer.isCancelled) input.cancel(true) }
    }
}
