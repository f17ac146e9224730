package events

interface ListenerRegistry {
    fun interface Event {
        fun invoke(p1: Any?)
    }
}
