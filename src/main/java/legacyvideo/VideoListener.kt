/*
 * Listener for codec errors, whose exception may be null; Dispatcher holds one such listener.
 */
package legacyvideo

fun interface VideoListener {
    fun onCodecError(e: Exception?)

    class Dispatcher(val listener: VideoListener)
}
