package media

/** Decoder counters: the decoder thread adds to pendingFrames, update() folds them in. */
open class Counters {
    @Volatile var pendingFrames = 0
    var renderedFrames = 0

    @Synchronized fun update() {
        renderedFrames += pendingFrames
        pendingFrames = 0
    }

    fun interface Listener {
        fun onCountersReady(counters: Counters)
    }
}
