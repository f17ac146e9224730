package n0

import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.function.BiConsumer

/** Futures helpers. */
class f_2 {
    /** Hands the outcome of the done future [a] to [b]: its value, or the error it failed with. */
    class b_2(private val a: Future<*>, private val b: BiConsumer<Any?, Throwable?>) : Runnable {
        override fun run() {
            val value = try {
                a.get()
            } catch (e: ExecutionException) {
                return b.accept(null, e.cause)
            }
            b.accept(value, null)
        }
    }
}
