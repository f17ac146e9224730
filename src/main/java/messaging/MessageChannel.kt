package messaging

/** A named channel to Dart: a message goes out through [messenger] as [codec] encodes it, and Dart's answer comes back to its reply. */
class MessageChannel<T>(private val messenger: BinaryMessenger, private val name: String, private val codec: MessageCodec, taskQueue: Any?) {
    fun send(message: T, reply: Reply) = messenger.send(name, codec.encodeMessage(message), reply)

    fun interface Reply {
        fun complete(value: Any?)
    }

    fun interface MessageHandler {
        fun onMessage(message: Any?, reply: Responder)
    }
}

/** The engine's end of the channels: sends a message to Dart and hands its answer to the reply. */
fun interface BinaryMessenger {
    fun send(channel: String, message: Any?, reply: MessageChannel.Reply)
}

fun interface MessageCodec {
    fun encodeMessage(message: Any?): Any?
}
