// Stand-in for Firebase Storage's task listener (minified y_2) and the event it raises (a_2).
package com.google.firebase.storage

class y_2 {
    fun interface a_2 {
        fun d(listener: Any?, snapshot: v.a_2)
    }
}
