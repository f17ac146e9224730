package player

import media.Timeline
import source.PeriodSource

/** The player's playback info, kept until the internal player has acknowledged every pending operation. */
class PlayerState(var playbackInfo: PlaybackInfo) {
    var pendingOperationAcks = 0
    var pendingDiscontinuityReason = 0
    var hasPendingDiscontinuity = false
    var maskingWindowIndex = -1
    var maskingPositionMs = 0L
    val holders = ArrayList<HolderEntry>()
    val period = Timeline.Period()
    val discontinuities = ArrayList<Pair<Int, Long>>()

    fun updatePlaybackInfo(info: PlaybackInfo, timelineChangeReason: Int, positionDiscontinuity: Boolean, discontinuityReason: Int, discontinuityPositionUs: Long, mediaItemIndex: Int) {
        playbackInfo = info
        if (positionDiscontinuity) discontinuities += discontinuityReason to discontinuityPositionUs
    }

    class HolderEntry(var timeline: Timeline)
}

class PlaybackInfo(val timeline: Timeline, val periodId: PeriodSource.MediaPeriodId, val contentPositionUs: Long, val startPositionUs: Long)

/** The playlist's timeline: its items' timelines, one after another. */
class PlaylistTimeline(val timelines: Array<Timeline>) : Timeline(timelines.fold(emptyMap()) { all, t -> all + t.periodOffsetsUs })
