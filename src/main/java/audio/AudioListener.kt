/*
 * Declares a callback that takes nullable decoder stats, and a Dispatcher that holds one such
 * listener.
 */
package audio

fun interface AudioListener {
    fun onAudioStats(stats: playback.DecoderStats?)

    class Dispatcher(val listener: AudioListener)
}
