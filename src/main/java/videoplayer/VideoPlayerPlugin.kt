/*
 * Keeps video players keyed by a nullable Long id and wraps errors through Assertions.wrapError.
 */
package videoplayer

import media.PlaybackEngine
import util.Assertions

object VideoPlayerMessages {
    interface VideoPlayerApi

    @JvmStatic
    fun wrapError(error: Throwable) = Assertions.wrapError(error)
}

class VideoPlayer(@JvmField val exoPlayer: PlaybackEngine)

/** The video players by id. */
class VideoPlayerPlugin : VideoPlayerMessages.VideoPlayerApi {
    @JvmField
    val players = HashMap<Long?, VideoPlayer>()

    /**
     * The !! throws NullPointerException when no player is stored under id, including a null id.
     */
    fun getPlayer(id: Long?) = players[id]!!
}
