package legacydrm

/** The legacy player's DRM sessions, kept by [drm.SessionManager]. */
class SessionManager {
    class SessionReference(owner: drm.SessionManager, dispatcher: Any?) : drm.SessionManager.SessionReference(owner, dispatcher)
}

fun interface SessionEvents {
    fun onSessionEvent(index: Int, periodKey: Any?)

    class Dispatcher(val index: Int, val periodKey: Any?)
}
