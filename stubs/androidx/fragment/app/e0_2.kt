// Stand-in for androidx.fragment.app's minified e0_2: its default transition implementation a.
package androidx.fragment.app

object e0_2 {
    @JvmField val a = g0_2()
}
