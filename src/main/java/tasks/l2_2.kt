package tasks

/** Capture session [l] that runs through processor [a]. */
class l2_2(val a: SessionProcessor, val l: Int)

/** Session processor; [d] de-initialises its session. */
class SessionProcessor {
    var initialized = true

    fun d() {
        initialized = false
    }
}

/** Capture session that tells itself, through [q], when it has finished. */
class r2_2 {
    var finished: r2_2? = null

    fun q(session: r2_2) {
        finished = session
    }
}

/** Capture session whose state callback [c] hears when it closes. */
class o2_2 {
    private val callback = StateCallback()

    fun c() = callback

    class StateCallback {
        val closed = ArrayList<o2_2>()

        fun m(session: o2_2) {
            closed += session
        }
    }
}
