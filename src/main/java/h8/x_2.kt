package h8

/** The player: applies the internal player's playback-info updates to [Z]; [o] holds its playlist's media sources. */
class x_2(var Z: PlaybackInfo) {
    var D = 0
    var E = 0
    var F = false
    var G = 0
    var a0 = -1
    var b0 = 0L
    val o = ArrayList<d_2>()
    val n = Period()
    var discontinuity: Pair<Int, Long>? = null

    fun I(info: PlaybackInfo, timelineReason: Int, playWhenReadyReason: Int, seek: Boolean, positionDiscontinuity: Boolean, discontinuityReason: Int, discontinuityPositionUs: Long, mediaItemIndex: Int) {
        Z = info
        if (positionDiscontinuity) discontinuity = discontinuityReason to discontinuityPositionUs
    }

    /** A media source of the playlist, with its timeline [b]. */
    class d_2(var b: j1_2)
}

class c0_2 {
    /** An update of playback info [b]: [c] operations acknowledged, discontinuity [e] if [d], play-when-ready change [g] if [f]. */
    class d_2(val b: PlaybackInfo) {
        var c = 0
        var d = false
        var e = 0
        var f = false
        var g = 0
    }
}

/** A timeline: the position in its window of each period, by uid; [q] is true when it has none. */
open class Timeline(val periods: Map<Any?, Long>) {
    fun q() = periods.isEmpty()

    fun h(uid: Any?, period: Period) = period.also { it.e = periods.getValue(uid) }
}

/** The playlist's timeline, made of its media sources' timelines [C]. */
class z0_2(val C: List<j1_2>) : Timeline(C.flatMap { it.periods.toList() }.toMap())

class j1_2(periods: Map<Any?, Long>) : Timeline(periods)

/** Playback info: timeline [a], playing period [b], its requested position [d] and its position [s], in µs. */
class PlaybackInfo(val a: Timeline, val b: MediaPeriodId, val d: Long, val s: Long)

/** A media period: its uid [a], and its ad group, -1 when it is not an ad. */
data class MediaPeriodId(val a: Any?, val adGroup: Int = -1) {
    fun a() = adGroup != -1
}

class Period {
    var e = 0L
}

/** A player message: payload [e] of type [d] for target [a]; [b] marks it processed. */
class y0_2(val a: Target, val d: Int, val e: Any?) {
    var processed = false

    fun b(processed: Boolean) {
        this.processed = processed
    }

    fun interface Target {
        fun q(type: Int, payload: Any?)
    }
}

/** A playback failure. */
class n_2(message: String) : Exception(message)
