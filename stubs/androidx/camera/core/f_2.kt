// Stand-in for androidx.camera.core's minified f_2: a pending camera action that b() runs.
package androidx.camera.core

class f_2(private val a: Runnable) {
    fun b() = a.run()
}
