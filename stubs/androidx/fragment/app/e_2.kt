// Stand-in for androidx.fragment.app's default special-effects controller (minified e_2) and its transition info g_2.
package androidx.fragment.app

class e_2 : n0_2() {
    class g_2
}
