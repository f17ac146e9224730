// Stand-in for Firebase Storage's registry of running tasks (minified w_2); c is the shared one.
package com.google.firebase.storage

class w_2 {
    @JvmField val tasks = HashSet<v>()

    fun a(task: v) = synchronized(tasks) { tasks.remove(task) }

    companion object {
        @JvmField val c = w_2()
    }
}
