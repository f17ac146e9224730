package playback

/** The player's media sources; [eventListener] gets the period events of all of them. */
class MediaSourceRegistry(val eventListener: PeriodEventListener) {
    fun interface PeriodEventListener {
        fun notifyPeriodEvent(windowIndex: Int?, periodKey: source.MediaPeriodKeyOwner.PeriodKey?)
    }

    /** Forwards one media source's events to [owner]. */
    class ForwardingListener(val owner: MediaSourceRegistry)
}

typealias DecoderStats = media.Counters
