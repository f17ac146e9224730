// Stand-in for androidx.fragment.app's minified g0_2 (fragment transition implementation).
package androidx.fragment.app

open class g0_2
