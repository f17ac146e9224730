package j8

/** Video renderer events; [a_2] dispatches them to [a_2.b]. */
fun interface h_2 {
    fun B(counters: j3.f_2)

    class a_2(val b: h_2)
}
