// Stand-in for Firebase Storage's storage task (minified v) and its snapshot (a_2).
package com.google.firebase.storage

/** Storage task: [l] runs its work, [b] finishes it. */
open class v {
    var runs = 0
    var finished = false

    open fun l() {
        runs++
    }

    fun b() {
        finished = true
    }

    class a_2(private val error: Exception) {
        fun a() = error
    }
}
