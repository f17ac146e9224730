package drm

import android.os.Looper

/** DRM session manager: while it holds references, each [SessionReference] acquires a session on [playbackLooper]. */
class SessionManager {
    var referenceCount = 0
    var playbackLooper: Looper? = null
    val references = HashSet<SessionReference>()

    fun acquireSession(looper: Looper, dispatcher: Any?, format: media.TrackFormat?, releasePreacquired: Boolean) = Session(looper, format)

    /** A DRM session for [format], used on [looper]. */
    class Session(val looper: Looper, val format: media.TrackFormat?)

    /** A pre-acquired session: [session] is set once acquired. */
    open class SessionReference(val owner: SessionManager, val dispatcher: Any?) {
        var released = false
        var session: Session? = null
    }
}

fun interface SessionEvents {
    fun onSessionEvent(index: Int, periodKey: Any?)

    class TrackKey(val index: Int, val periodKey: Any?)
}
