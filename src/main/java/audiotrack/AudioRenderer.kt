package audiotrack

import android.os.Handler

class AudioRenderer(val eventDispatcher: EventDispatcher) {
    class SinkListener(val outer: AudioRenderer) : ExoTrack.TrackState

    /** Hands a renderer's events to its listener on the handler's thread. */
    class EventDispatcher(val handler: Handler?, val listener: ExoSession.Listener)
}

class ExoSession {
    class SessionListener(val listener: Listener)

    interface Listener {
        fun onError(error: Exception?)

        fun onTrackEvent(event: ExoTrack.TrackEvent?)
    }
}

class ExoTrack {
    class TrackEvent

    interface TrackState
}
