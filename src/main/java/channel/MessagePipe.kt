/*
 * Declares a method-call handler that answers through ReplyCallback, a single-method MessageReply,
 * and a reply sink.
 */
package channel

fun interface ReplyCallback : MessageReply

class MessagePipe {
    interface Handler {
        fun handleMethodCall(message: Any?, reply: ReplyCallback)
    }

    interface ReplySink {
        fun dispatchEmpty(value: Any?)
    }
}
