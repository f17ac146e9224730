package analytics

class PlaybackMetrics {
    interface Listener

    companion object {
        /** The playback sessions started. */
        var sessionCount = 0
    }
}
