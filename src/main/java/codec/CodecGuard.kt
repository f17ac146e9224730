package codec

import java.util.ArrayDeque

/** A codec's queued buffer indices; after flushes, the codec starts again once the last pending one is done. */
class CodecGuard {
    val lock = Any()
    var shutDown = false
    var pendingStartCount = 0
    var pendingException: IllegalStateException? = null
    val pendingBuffers = ArrayDeque<Int>()

    fun flushPending() = pendingBuffers.clear()
}
