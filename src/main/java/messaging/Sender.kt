package messaging

import messages.OutgoingMessage
import senderrors.SendError

/** Sends messages; keeps those that failed, with their errors. */
class Sender {
    val failed = ArrayList<Pair<OutgoingMessage, SendError>>()

    fun onSendError(message: OutgoingMessage, error: SendError) {
        failed += message to error
    }

    class SenderListener(val sender: Sender)
}
