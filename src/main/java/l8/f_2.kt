package l8

/** Listener of session events per window and media period; keeps the last state of each. */
open class f_2 {
    val states = HashMap<Pair<Int, Any?>, Int>()

    fun b0(windowIndex: Int, periodId: Any?, state: Int) {
        states[windowIndex to periodId] = state
    }

    val events = ArrayList<Pair<Int, Any?>>()

    fun W(windowIndex: Int, periodId: Any?) {
        events += windowIndex to periodId
    }

    /** The window and media period whose events go to the listener. */
    class a_2(val a: Int, val b: Any?)
}
