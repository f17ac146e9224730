/*
 * Throws AssertionError, with its message formatted from args, only when the condition fails.
 */
package asserts

object Assertions {
    fun hardAssert(format: String, condition: Boolean, vararg args: Any?) {
        if (!condition) throw AssertionError(String.format(format, *args))
    }
}
