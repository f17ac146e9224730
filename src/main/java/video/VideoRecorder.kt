package video

import store.DocumentStore
import store.GarbageCollector
import java.util.concurrent.Executor
import java.util.function.Supplier

/** Records video into a surface request; a failed set-up keeps the request and config for a retry. */
class VideoRecorder(val executor: Executor) {
    var pendingSurfaceRequest: Any? = null
    var pendingConfig: Any? = null
    var initialized: Pair<Any, Any?>? = null
    var recording: RecordingHandle? = null

    fun start(handle: RecordingHandle) {
        recording = handle
    }

    fun initialize(request: Any, config: Any?) {
        pendingSurfaceRequest = null
        initialized = request to config
    }

    class RecordingHandle
}

/** Computes one value from a and b, chosen by tag: 14 collects garbage of store a with collector b. */
class IndexedSupplier(val tag: Int, val a: Any?, val b: Any?) : Supplier<Any?> {
    override fun get() = if (tag == 14) (b as GarbageCollector).collect(a as DocumentStore) else null
}
