// Stand-in for androidx.fragment.app's special-effects controller (minified n0_2) and its operations.
package androidx.fragment.app

/** A container's operations: pending [b], running [c]; [a] applies one to the container. */
open class n0_2 {
    val b = ArrayList<b_2>()
    val c = ArrayList<b_2>()
    val applied = ArrayList<c_2>()

    fun a(op: c_2) {
        applied += op
    }

    /** An operation on a fragment. */
    open class c_2

    class b_2 : c_2()
}
