package s0

/** Owner of the entries [c]. */
class w_2 {
    var c: Map<Any?, t_2>? = null
}

/** An entry of a [w_2]; [o] marks it closed. */
class t_2 {
    var o = false
    var runs = 0

    fun d() {
        runs++
    }
}
