// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (lifecycle-process).
package androidx.lifecycle

/** Lifecycle of the whole app: [a] started and [b] resumed activities, [c] pause and [d] stop sent. */
class ProcessLifecycleOwner {
    var a = 0
    var b = 0
    var c = true
    var d = true
    val f = Registry()

    /** Holds the app's state, moved by each event that [f] is given. */
    class Registry {
        var state = Lifecycle.State.INITIALIZED

        fun f(event: Lifecycle.Event) {
            state = event.targetState
        }
    }
}
