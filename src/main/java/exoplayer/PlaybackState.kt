package exoplayer

class PlaybackState(@JvmField val value: Int, @JvmField val active: Boolean)

object PlayerImpl {
    const val NO_VALUE = -1
}
