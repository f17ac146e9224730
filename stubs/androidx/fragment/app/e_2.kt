// Stand-in for androidx.fragment.app's default special-effects controller (minified e_2).
package androidx.fragment.app

class e_2 : n0_2()
