package source

import seeking.TimeSource

/** A progressive media source's state; prepared, when checked, once its seek map has come. */
class MediaSourceState {
    var prepared = false
    var seekMap: TimeSource? = null
    var metadataHeaders: Any? = null
    var durationUs = 0L
    var lengthKnown = false
    var isLive = false
    var dataType = 0
    var listener: Any? = null

    fun checkPrepared() {
        if (seekMap != null) prepared = true
    }

    fun finishPrepare() = checkPrepared()
}

fun interface MediaSourceListener {
    fun onSourceInfoChanged(durationUs: Long, isSeekable: Boolean, isLive: Boolean)
}
