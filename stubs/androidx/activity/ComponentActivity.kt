// Stand-in for androidx.activity (ComponentActivity, OnBackPressedDispatcher).
package androidx.activity

import android.app.Activity
import android.window.OnBackInvokedDispatcher

open class ComponentActivity : Activity() {
    /** Holds the pending report-fully-drawn action [b]. */
    class f_2 {
        var b: Runnable? = null
    }

    private fun superOnBackPressed() = super.onBackPressed()

    fun addObserverForBackInvoker(dispatcher: OnBackPressedDispatcher) {
        dispatcher.invoker = onBackInvokedDispatcher
    }

    companion object {
        @JvmStatic
        fun c(activity: ComponentActivity) = activity.onBackPressed()

        @JvmStatic fun `access$onBackPressed$s1027565324`(activity: ComponentActivity) = activity.superOnBackPressed()
    }
}

/** Tells its listener whenever the answer to "is any back callback enabled?" changes. */
class OnBackPressedDispatcher(private val callbacks: List<() -> Boolean>, private val onHasEnabledCallbacksChanged: (Boolean) -> Unit) {
    private var hasEnabledCallbacks = false
    var invoker: OnBackInvokedDispatcher? = null

    fun updateEnabledCallbacks() {
        val enabled = callbacks.any { it() }
        if (enabled != hasEnabledCallbacks) {
            hasEnabledCallbacks = enabled
            onHasEnabledCallbacksChanged(enabled)
        }
    }
}
