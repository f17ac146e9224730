package w0

/** Holds future [k], completed through k.b. */
class y0_2 {
    val k = id.d_2<Any?>()
}

class q0_2 {
    var runs = 0

    fun q() {
        runs++
    }
}
