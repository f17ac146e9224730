/*
 * Throws IllegalStateException with the message when the condition is false; the message is the
 * first argument.
 */
package preconditions

object Conditions {
    @JvmStatic
    fun checkState(message: String, condition: Boolean) = check(condition) { message }
}
