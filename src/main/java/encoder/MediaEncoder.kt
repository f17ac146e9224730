package encoder

import buffers.BufferProvider
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor

/** Encoder that hands out input buffers as futures, completed as its codec frees buffers; its callbacks run on [executor]. */
class MediaEncoder(val executor: Executor) {
    private val waiting = ConcurrentLinkedQueue<id.d_2<Int>>()

    fun acquireInputBuffer() = id.d_2<Int>().also(waiting::add)

    fun onInputBufferAvailable(index: Int) {
        waiting.poll()?.b(index)
    }

    /** The encoder's input from a buffer provider: buffers are handed out while [providerState] is ACTIVE. */
    class PendingCallback(val owner: MediaEncoder) : d1.u_2.b_2() {
        var providerState = BufferProvider.State.INACTIVE
        val pendingFutures get() = c
    }
}

/** Takes an encoder's output: the last output config, and the encoded data in order. */
class EncoderCallback {
    var outputConfig: tasks.FormatCallback? = null
    val data = ArrayList<EncodedData?>()

    fun onOutputConfig(config: tasks.FormatCallback) {
        outputConfig = config
    }

    fun onEncodedData(data: EncodedData?) {
        this.data += data
    }
}

class EncodedData
