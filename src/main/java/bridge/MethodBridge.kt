package bridge

class MethodBridge {
    /** A call whose answer is ready; complete() sends it. */
    class PendingCall(val result: Any?, private val reply: (Any?) -> Unit) {
        fun complete() = reply(result)
    }
}
