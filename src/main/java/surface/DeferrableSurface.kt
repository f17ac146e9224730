/*
 * Tracks surfaces that end once closed with no users: close marks the surface, settles its close
 * observer with null and completes the termination future when the use count is zero, all under
 * the shared base-class lock.
 */
package surface

import android.util.Log
import core.CaptureTarget
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/** A surface that terminates once closed and unused; all of them share an active and a used count. */
class DeferrableSurface : SurfaceHandle() {
    var closed = false
    var useCount = 0
    val terminationFuture = CompletableFuture<Unit>()

    /**
     * Every construction adds one to the shared active count.
     */
    init {
        activeCount.incrementAndGet()
    }

    fun close() = synchronized(lock) {
        closed = true
        closeObserver?.set(null)
        // With users left, termination stays pending.
        if (useCount == 0) terminationFuture.complete(Unit)
    }

    fun logCounts(active: Int, used: Int, message: String) = Log.d("DeferrableSurface", "$message[active=$active, used=$used] $this")

    companion object {
        val activeCount = AtomicInteger()
        val usedCount = AtomicInteger()
    }
}

object SurfaceCloser {
    fun close(surfaces: List<DeferrableSurface>) = surfaces.forEach(DeferrableSurface::close)
}

interface ImageOutputConfig {
    fun interface Listener {
        fun onUpdate(target: CaptureTarget)
    }
}
