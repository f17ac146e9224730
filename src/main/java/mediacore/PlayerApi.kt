/*
 * Player listener callbacks and small value types; a TrackBundle carries only its length.
 */
package mediacore

class PlayerApi {
    interface Listener {
        fun onEventsDone()

        fun onValueChanged(snapshot: Any?)

        fun onParametersChanged(params: PlaybackParams)
    }
}

class FlagBits

class PlaybackParams

class TrackBundle(@JvmField val length: Int)
