// Stand-in for androidx.fragment.app's fragment view lifecycle owner (minified l0_2).
package androidx.fragment.app

import android.os.Bundle

/** View lifecycle owner of a fragment; [f] restores the view's saved state. */
class l0_2 {
    val f = SavedStateController()

    class SavedStateController {
        var restored: Bundle? = null

        fun b(state: Bundle?) {
            restored = state
        }
    }
}
