package events

fun interface EventSource {
    fun addListener(handler: EventHandler)
}

/** The source before the real one exists: it only keeps the handlers it is given. */
class InactiveEventSource : EventSource {
    @JvmField val handlers = ArrayList<EventHandler>()

    override fun addListener(handler: EventHandler) {
        handlers += handler
    }
}
