/*
 * An event that is applied to the listener passed to invoke.
 */
package legacyutil

class ListenerList {
    fun interface Event {
        fun invoke(listener: Any?)
    }
}
