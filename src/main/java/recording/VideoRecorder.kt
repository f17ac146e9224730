package recording

import registry.CallbackRegistry
import java.util.concurrent.Future

/** Records from a video source; a recording whose source goes inactive is finalized with an error code. */
class VideoRecorder {
    var videoSourceState: VideoSourceOwner.VideoSourceState? = null
    var activeRecording: Recording? = null
    var recordingInProgress: Recording? = null
    var sourceInactive = false
    var nonStreamingTimeout: Future<*>? = null
    var encoderRegistry: CallbackRegistry? = null

    fun reset(releaseEncoder: Boolean) {
        recordingInProgress = null
        sourceInactive = false
        if (releaseEncoder) encoderRegistry?.let(::releaseRegistry)
    }

    fun finalizeRecording(recording: Recording?, error: Int, cause: Throwable?) {
        recording?.error = error
        recording?.cause = cause
    }

    /** A recording; finalized once it has an error code, 0 for none. */
    class Recording {
        var error = -1
        var cause: Throwable? = null

        fun isFinalized() = error >= 0
    }

    companion object {
        fun releaseRegistry(registry: CallbackRegistry) = registry.release()
    }
}

class VideoSourceOwner {
    enum class VideoSourceState { ACTIVE_STREAMING, ACTIVE_NON_STREAMING, INACTIVE }
}
