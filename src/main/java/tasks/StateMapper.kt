package tasks

/** Maps a stored state value, counted from 1, to its ordinal. */
object StateMapper {
    fun ordinal(value: Int) = value - 1
}
