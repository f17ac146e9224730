package tasks

import surface.DeferrableSurface

/** Hands request batches to its sink; the tracker closes once a batch is through. */
class RequestProcessor(private val sink: (List<*>) -> Unit) {
    val tracker = Tracker()

    fun submit(items: List<*>) = sink(items)

    class Tracker {
        var open = true

        fun finish() {
            open = false
        }
    }
}

/** The camera's repeating request; update() issues it again. */
class RepeatingRequest(val issue: Runnable) {
    companion object {
        fun update(request: RepeatingRequest) = request.issue.run()
    }
}

class SessionTask(val surfaces: List<DeferrableSurface>)
