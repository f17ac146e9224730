package audio

/** An audio source: its state (1 configured, 2 started, 3 released) and the callback it reports to. */
class AudioSourceHolder {
    var state = 1
    @JvmField var callback: AudioSourceListener? = null

    fun setCallback(callback: AudioSourceListener?) {
        this.callback = callback
    }
}
