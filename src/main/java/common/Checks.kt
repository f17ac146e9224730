/*
 * Checks that throw on false conditions; checkState formats its message with args only on failure.
 */
package common

object Checks {
    fun checkArgument(condition: Boolean) = require(condition)

    fun checkState(message: String, condition: Boolean, vararg args: Any?) = check(condition) { String.format(message, *args) }
}
