/*
 * ViewLookup nests ViewPredicate, a single-method test that accepts or rejects a View.
 */
package views

import android.view.View

interface ViewLookup {
    fun interface ViewPredicate {
        fun matches(view: View): Boolean
    }
}
