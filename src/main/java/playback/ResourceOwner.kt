package playback

/** A resource released when its last reference goes. */
class ResourceOwner(val releaser: Releaser) {
    var refCount = 1

    fun interface Releaser {
        fun release()
    }
}
