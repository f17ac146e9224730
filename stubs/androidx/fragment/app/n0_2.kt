// Stand-in for androidx.fragment.app's minified n0_2 (special effects controller): its operation c_2 on fragment c.
package androidx.fragment.app

open class n0_2 {
    class c_2(val c: h_2)
}
