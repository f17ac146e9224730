// Stand-in for androidx.activity (ComponentActivity, OnBackPressedDispatcher).
package androidx.activity

import android.app.Activity

open class ComponentActivity : Activity() {
    /** Holds the pending report-fully-drawn action [b]. */
    class f_2 {
        var b: Runnable? = null
    }

    companion object {
        @JvmStatic
        fun c(activity: ComponentActivity) = activity.onBackPressed()
    }
}

/** Tells its listener whenever the answer to "is any back callback enabled?" changes. */
class OnBackPressedDispatcher(private val callbacks: List<() -> Boolean>, private val onHasEnabledCallbacksChanged: (Boolean) -> Unit) {
    private var hasEnabledCallbacks = false

    fun updateEnabledCallbacks() {
        val enabled = callbacks.any { it() }
        if (enabled != hasEnabledCallbacks) {
            hasEnabledCallbacks = enabled
            onHasEnabledCallbacksChanged(enabled)
        }
    }
}
