package k3

import android.os.SystemClock
import java.util.concurrent.CopyOnWriteArrayList

/** Collects player events and sends each to the listeners of [f]. */
class u_2 {
    val f = ListenerSet()

    fun o0() = SystemClock.elapsedRealtime()

    fun t0(time: Long, eventId: Int, event: y.w_2) = f.send(eventId, event)

    /** Listeners of player events, until [c] releases them. */
    class ListenerSet {
        val listeners = CopyOnWriteArrayList<(Int, y.w_2) -> Unit>()

        fun send(eventId: Int, event: y.w_2) = listeners.forEach { it(eventId, event) }

        fun c() = listeners.clear()
    }
}
