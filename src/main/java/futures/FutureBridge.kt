package futures

import java.util.concurrent.CompletableFuture

/** Joins callback-style work to a future: an [Attacher] starts the work and settles its [Completion]. */
interface FutureBridge {
    fun interface Attacher {
        fun setExposureCompensationIndex(completion: Completion): Any?
    }

    class Completion : CompletableFuture<Any?>()
}
