package plugin

/** Reports errors to Dart over [channel], when one is set. */
class ErrorReporter(var channel: Channel?) {
    fun interface Channel {
        fun send(method: String, arguments: String, reply: Any?)
    }
}
