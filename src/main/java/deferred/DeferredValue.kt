/*
 * Declares a handler that is given a provider, and a single-method provider of T.
 */
package deferred

class DeferredValue {
    fun interface Handler<T> {
        fun handle(provider: ValueProvider<T>)
    }
}

fun interface ValueProvider<T> {
    fun get(): T
}
