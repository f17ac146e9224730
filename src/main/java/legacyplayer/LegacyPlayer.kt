/*
 * Listener for a legacy player's loading and state changes, together with holders for its state
 * info and loading flag.
 */
package legacyplayer

class LegacyPlayer {
    interface Listener {
        fun onLoadingUpdate()

        fun onLoadingChanged(isLoading: Boolean)

        fun onStateInfoChanged(stateInfo: Any?)
    }
}

class LegacyPlayerImpl(@JvmField var stateInfo: Any?)

class PlaybackStatus(@JvmField val isLoading: Boolean)
