package helpers

/** Encoder-state names and argument checks for error reports. */
object ErrorReporter {
    private val states = listOf("CONFIGURED", "STARTED", "PAUSED", "STOPPING", "PENDING_START", "PENDING_START_PAUSED", "PENDING_RELEASE", "ERROR", "RELEASED")

    fun stateName(state: Int) = states.getOrElse(state - 1) { "null" }

    fun check(value: Any?) = requireNotNull(value)
}
