package encoder

import android.media.MediaCodec
import app.runnables.PairTask
import observable.StateObservable
import statetracking.StateTracker
import java.util.concurrent.Executor

/** An encoder's states around [codec]: 1 configured, 2 started, 3 paused, 5 or 6 to start again (6 paused), 7 to release, 8 failed, 9 released. */
class CallbackRegistry(@JvmField val codec: MediaCodec, @JvmField val input: Any?) {
    @JvmField var state = 1
    val tag = "Encoder"
    var forceStop = false
    var codecFlushed = false

    fun setState(state: Int) {
        this.state = state
    }

    fun start() {
        codec.start()
        setState(2)
    }

    fun pause() = setState(3)

    fun reset() = codec.reset()

    fun releaseInternal() {
        codec.release()
        setState(9)
    }

    class SurfaceInput : Encoder.SurfaceInput

    /** The input side's state, sent to each observer that is added, and again on each change. */
    class PendingCallback(currentState: StateTracker.StateObject) {
        val observers = HashMap<StateObservable.Observer, Executor>()
        var currentState = currentState
            set(value) {
                field = value
                observers.forEach { (observer, executor) -> executor.execute(PairTask(11, observer, value)) }
            }
    }
}
