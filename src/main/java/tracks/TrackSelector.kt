package tracks

/** Selects one track of one track group. */
class TrackSelector {
    var selection: TrackKey? = null

    fun select(groupIndex: Int, trackIndex: Int) {
        selection = TrackKey(groupIndex, trackIndex)
    }

    data class TrackKey(val groupIndex: Int, val trackIndex: Int)
}
