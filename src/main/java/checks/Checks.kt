/*
 * checkState throws IllegalStateException with the message on a false condition;
 * TypeChecks.inspect rejects null.
 */
package checks

object Checks {
    fun checkState(message: String?, condition: Boolean) {
        if (!condition) throw IllegalStateException(message)
    }
}

typealias StateChecks = Checks

object TypeChecks {
    fun inspect(value: Any?) = requireNotNull(value)
}
