package channel

fun interface ReplyCallback {
    fun reply(value: Any?)
}

class MessagePipe {
    interface Handler {
        fun handleMethodCall(message: Any?, reply: ReplyCallback)
    }

    interface ReplySink {
        fun dispatchEmpty(value: Any?)
    }
}
