/*
 * Callback that receives a ValueProvider once the component is ready.
 */
package inject

class DeferredValue {
    fun interface ReadyHandler {
        fun onComponentReady(provider: ValueProvider)
    }
}
