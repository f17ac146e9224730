package channel

/** A platform channel's callbacks: a handler answers each incoming message through its reply. */
interface MessageChannel {
    fun interface MessageHandler<T> {
        fun onMessage(message: T, reply: Reply<T>)
    }

    fun interface ResultListener {
        fun onResult(result: Any?)
    }
}
