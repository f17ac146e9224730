/*
 * Declares a single-method listener that receives an Exception through onError.
 */
package errors

class ErrorDispatcher {
    fun interface Listener {
        fun onError(error: Exception)
    }
}
