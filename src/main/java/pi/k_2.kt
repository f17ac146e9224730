package pi

/** Method channel. */
class k_2 {
    /** Answers one method call through [reply] as a channel reply list: [value], or empty when not implemented. */
    class d_2(private val reply: (List<Any?>) -> Unit) {
        fun success(value: Any?) = reply(listOf(value))

        fun notImplemented() = reply(emptyList())
    }
}
