// Stand-in for Firebase Storage's storage task (minified v) and its snapshot (a_2).
package com.google.firebase.storage

class v {
    class a_2(private val error: Exception) {
        fun a() = error
    }

    companion object {
        @JvmField val j = HashMap<Int, HashSet<Int>>()
    }
}
