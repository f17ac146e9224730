package tasks

/** Maps a state stored as its 1-based code to the 0-based ordinal that the `when` switches on. */
object StateMapper {
    fun ordinal(state: Int) = state - 1
}
