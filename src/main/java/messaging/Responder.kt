package messaging

/** Sends the reply to one incoming message: a channel reply under the name the handlers use. */
fun interface Responder : channel.MessageReply {
    fun respond(value: Any?) = reply(value)
}
