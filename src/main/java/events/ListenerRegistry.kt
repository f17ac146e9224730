/*
 * Declares a single-method Event callback that takes one value of any type, null included.
 */
package events

interface ListenerRegistry {
    fun interface Event {
        fun invoke(event: Any?)
    }
}
