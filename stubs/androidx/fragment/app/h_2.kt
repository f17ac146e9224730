// Stand-in for androidx.fragment.app's Fragment (minified h_2).
package androidx.fragment.app

import android.os.Bundle

/** Fragment: [d] holds its saved view state until its view owner [h0] restores it. */
open class h_2 {
    var d: Bundle? = null
    val h0 = l0_2()
}
