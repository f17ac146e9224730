package y

/** Camera with internal state [U]. */
class z_2 {
    var U = 0
    var runs = 0

    fun A() {
        runs++
    }

    class c_2(@JvmField val `this$0`: z_2)
}

class h0_2 {
    class d_2 {
        var runs = 0

        fun c() {
            runs++
        }
    }
}

/** Player event [b] at time [a]. */
class w_2(val a: Long, val b: Int)
