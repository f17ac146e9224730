/*
 * Two callback shapes that deliver an event to one listener, with or without flag bits.
 */
package mediautil

import mediacore.FlagBits

class ListenerRegistry {
    fun interface FlagsEvent {
        fun bindTo(listener: Any?, flags: FlagBits)
    }

    fun interface Event {
        fun invoke(listener: Any?)
    }
}
