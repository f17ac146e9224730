package uh

/** Queue of deferred tasks [f], halted once [l] holds a failure. */
class d_2 {
    val f = ArrayList<vh.e_2>()
    var l: Throwable? = null
}
