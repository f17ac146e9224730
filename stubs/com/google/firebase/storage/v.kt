// Stand-in for com.google.firebase.storage's storage task (minified v).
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
}
