package events

class ChannelTask {
    /** Hands outbound messages on to its sender. */
    class SenderListener(val listener: Sender)

    fun interface Sender {
        fun deliver(message: Outbound?)
    }
}

class Outbound
