package concurrent

import java.util.concurrent.CompletableFuture

/** Joins callback-style work to a future: a [Resolver] starts the work and settles its [Completer]. */
class FutureAdapter {
    fun interface Resolver<T> {
        fun attachCompleter(completer: Completer<T>): Any?
    }

    class Completer<T> : CompletableFuture<T>()
}
