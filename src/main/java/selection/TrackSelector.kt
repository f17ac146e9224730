package selection

/** Keeps the data selected for each track id. */
class TrackSelector {
    val selections = HashMap<Int, Any?>()

    fun onSelected(id: Int, data: Any?) {
        selections[id] = data
    }

    class TrackKey(val id: Int, val data: Any?)
}
