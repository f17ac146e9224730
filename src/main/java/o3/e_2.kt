package o3

/** Session events per window and media period; [a_2] holds the pair. */
fun interface e_2 {
    fun P(windowIndex: Int, periodId: Any?)

    class a_2(val a: Int, val b: Any?)
}
