package surfaces

/** A surface that a use case draws its output to. */
class OutputSurface

/** Names of the camera's states, by their 1-based code. */
object StateNames {
    private val names = listOf("INITIALIZED", "PENDING_OPEN", "OPENING", "OPENED", "CONFIGURED", "CLOSING", "REOPENING", "RELEASING", "RELEASED")

    fun describe(state: Int) = names.getOrElse(state - 1) { "UNKNOWN" }
}
