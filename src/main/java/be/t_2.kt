package be

import java.util.concurrent.atomic.AtomicInteger

/** Crash reporting core: controller [h] and the counts [c] of on-demand exceptions. */
class t_2 {
    val h = Controller()
    val c = Counters()

    /** Keeps the internal keys; with settings provider [o], handles uncaught exceptions. */
    class Controller {
        val keys = HashMap<String, String>()
        var o: Any? = null
        val handled = ArrayList<Throwable?>()

        fun i(key: String, value: String) {
            keys[key] = value
        }

        fun g(settingsProvider: Any, thread: Thread, ex: Throwable?, onDemand: Boolean) {
            handled += ex
        }
    }

    /** Recorded [a] and dropped [b] on-demand exceptions. */
    class Counters {
        val a = AtomicInteger()
        val b = AtomicInteger()
    }
}

/** The crash-report sessions: each id with whether it is closed. */
class n_2 {
    val sessions = LinkedHashMap<String?, Boolean>()

    fun c(sessionId: String?, closed: Boolean) {
        sessions[sessionId] = closed
    }

    companion object {
        const val t = "FirebaseCrashlytics"
    }
}
