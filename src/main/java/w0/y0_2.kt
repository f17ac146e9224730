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

/** A frame whose id [b0] is set from its source. */
class f0_2 {
    var b0 = 0

    /** A frame returned to its source, for frame [`val$b`]. */
    class c(val `val$b`: f0_2) : z0.e_2.c_2
}
