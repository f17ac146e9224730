// Stand-in for androidx.fragment.app's minified e_2 (default special effects controller): its transition info g_2 with shared elements n.
package androidx.fragment.app

class e_2 : n0_2() {
    class g_2(val n: Any?)
}
