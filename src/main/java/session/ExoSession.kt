package session

import media.PlaybackSession
import reasons.SessionReason

class ExoSession {
    /** Hands playback-session events on to [delegate]. */
    class SessionListener(val delegate: SessionLog)

    /** The session events heard, in order. */
    class SessionLog {
        val events = ArrayList<Pair<PlaybackSession, SessionReason>>()

        fun handle(session: PlaybackSession, reason: SessionReason) {
            events += session to reason
        }
    }
}
