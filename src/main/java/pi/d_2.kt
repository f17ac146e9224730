package pi

/** Event channel. */
class d_2 {
    /** Sends each event to [sink]. */
    class a_2(private val sink: (Any?) -> Unit) {
        fun success(event: Any?) = sink(event)
    }
}
