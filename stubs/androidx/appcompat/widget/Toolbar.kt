// Stand-in for androidx.appcompat.widget.Toolbar.
package androidx.appcompat.widget

import android.content.Context
import android.view.MenuItem
import android.widget.FrameLayout

/** Toolbar: [k] shows its overflow menu; [i0] holds the item whose action view is expanded. */
open class Toolbar(context: Context) : FrameLayout(context) {
    var overflowShown = false
    var i0: ExpandedItem? = null

    fun k() {
        overflowShown = true
    }

    class ExpandedItem(val b: MenuItem?)
}
