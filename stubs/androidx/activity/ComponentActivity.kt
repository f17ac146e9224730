// Stand-in for androidx.activity (ComponentActivity, OnBackPressedDispatcher, OnBackPressedCallback).
package androidx.activity

import android.app.Activity
import android.window.OnBackInvokedCallback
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

/** A back callback: while [isEnabled], a back press runs [handleOnBackPressed]. */
class OnBackPressedCallback(var isEnabled: Boolean, val handleOnBackPressed: () -> Unit)

/**
 * Tells its listener whenever the answer to "is any back callback enabled?" changes; while it is yes,
 * the [invoker]'s back presses come to [onBackPressed].
 */
class OnBackPressedDispatcher(private val callbacks: List<OnBackPressedCallback>, private val onHasEnabledCallbacksChanged: (Boolean) -> Unit) {
    private var hasEnabledCallbacks = false
    private val invokedCallback = OnBackInvokedCallback { onBackPressed() }
    var invoker: OnBackInvokedDispatcher? = null
        set(value) {
            field = value
            updateInvokedCallback()
        }

    fun updateEnabledCallbacks() {
        val enabled = callbacks.any { it.isEnabled }
        if (enabled != hasEnabledCallbacks) {
            hasEnabledCallbacks = enabled
            onHasEnabledCallbacksChanged(enabled)
            updateInvokedCallback()
        }
    }

    fun onBackPressed() = callbacks.lastOrNull { it.isEnabled }?.handleOnBackPressed?.invoke()

    private fun updateInvokedCallback() {
        if (hasEnabledCallbacks) invoker?.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, invokedCallback)
        else invoker?.unregisterOnBackInvokedCallback(invokedCallback)
    }
}
