package qh

/** A stream handler: [a] is the sink of the listening stream, null when none listens. */
class a_2 {
    var a: pi.d_2.a_2? = null
}
