package g4

class b_2 {
    class g_2
}

/** A resource; [a] releases it. */
class o_2 {
    var released = false

    fun a() {
        released = true
    }
}

/** Decoder events; [a_2] dispatches them to [a_2.b]. */
fun interface n_2 {
    fun a(decoderName: String?)

    class a_2(val b: n_2)
}
