package events

fun interface EventSource {
    fun addListener(handler: EventHandler)
}

/** The source before the real one exists: it drops handlers, which whoever defers to it keeps. */
class InactiveEventSource : EventSource {
    override fun addListener(handler: EventHandler) {}
}
