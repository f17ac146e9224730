package recorder

import cameraimpl.SurfaceStream
import java.util.concurrent.Executor

/** Recorder: starts the active recording's audio and video, or leaves the start pending until a video encoder exists. */
class VideoRecorder(private val audioEnabled: Boolean) {
    lateinit var activeRecording: ActiveRecording
    var released = false
    val audioSource = AudioSource()
    var videoEncoder: encoder.Encoder? = null
    var pendingStart = false
    var recordedBytes = 0L

    fun isAudioEnabled() = audioEnabled

    fun currentStats() = recordedBytes

    class AudioSource {
        var started = false

        fun start() {
            started = true
        }
    }

    /** One recording: its options, and the listener that gets its events on [executor]. */
    class ActiveRecording(private val executor: Executor, private val options: Any?, private val listener: mediautil.ValueConsumer) {
        fun options() = options
        fun eventListener() = listener
        fun postEvent(event: RecordEvent) = executor.execute(tasks.TaskDispatcher(12, this, event))
    }
}

open class RecordEvent {
    class Start(val options: Any?, val stats: Any?) : RecordEvent()
}

/** A video output's stream: [restart] replaces [currentStream] with a new one. */
class StreamController {
    var currentStream: SurfaceStream? = SurfaceStream()

    fun restart() {
        currentStream = SurfaceStream()
    }
}
