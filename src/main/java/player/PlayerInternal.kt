package player

class PlayerInternal {
    class PeriodUpdate(val operationAcks: Int, val positionDiscontinuity: Boolean, val discontinuityReason: Int, val playbackInfo: PlaybackInfo)
}

/** A message for a target; whoever waits on it is woken once it is processed or cancelled. */
class PlayerMessage(val target: Target, val type: Int, val payload: Any?) {
    var isDelivered = false
    var isProcessed = false
    var isCanceled = false

    @Synchronized fun cancel() {
        isCanceled = true
        markAsProcessed(false)
    }

    @Synchronized fun markAsProcessed(isDelivered: Boolean) {
        this.isDelivered = isDelivered
        isProcessed = true
        (this as Object).notifyAll()
    }

    fun interface Target {
        fun handleMessage(type: Int, payload: Any?)
    }
}

class PlayerError(message: String?) : Exception(message)
