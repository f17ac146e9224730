package relay

import events.EventHandler
import events.EventSource

/** Event source that stands in for one not available yet, keeping the handlers it is given meanwhile. */
class DeferredEventSource(@JvmField var source: EventSource) {
    @JvmField val pendingHandlers = ArrayList<EventHandler>()
}
