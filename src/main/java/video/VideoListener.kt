/*
 * onVideoStats receives decoder stats, possibly null; Dispatcher only holds one listener.
 */
package video

fun interface VideoListener {
    fun onVideoStats(stats: playback.DecoderStats?)

    class Dispatcher(val listener: VideoListener)
}
