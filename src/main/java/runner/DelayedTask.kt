/*
 * Casts target and payload to the types its kind expects and runs that action; kinds other than 1
 * and 19 do nothing.
 */
package runner

import audiotrack.AudioRenderer
import audiotrack.ExoTrack
import futures.ResultHolder
import tasks.SessionController

/** Runs one deferred step, picked by kind. */
class DelayedTask(private val kind: Int, private val target: Any?, private val payload: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // The config is applied before the observer completes.
            1 -> {
                (target as SessionController).updateSessionConfig()
                (payload as ResultHolder.ResultObserver).complete(null)
            }
            19 -> (target as AudioRenderer.EventDispatcher).listener.onTrackEvent(payload as ExoTrack.TrackEvent?)
        }
    }
}
