/*
 * Holds a volume that starts at 1; setVolume stores any value with no range check.
 */
package media

class PlaybackEngine {
    var volume = 1f
        private set

    fun setVolume(volume: Float) {
        this.volume = volume
    }
}
