package views

import android.view.View

interface ViewLookup {
    fun interface ViewPredicate {
        fun interface_apply(view: View): Boolean
    }
}
