package common

/** A channel to the backend, open until it is shut down. */
class ChannelState {
    var isShutdown = false

    fun shutdown() {
        isShutdown = true
    }
}
