package source

/** A progressive media source's state; prepared once ready when checked. */
class MediaSourceState {
    var ready = false
    var prepared = false

    fun checkPrepared() {
        if (ready) prepared = true
    }
}
