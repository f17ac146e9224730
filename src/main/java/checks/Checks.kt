package checks

object Checks {
    fun checkState(message: String, condition: Boolean) = check(condition) { message }
}

object TypeChecks {
    fun inspect(value: Any?) = requireNotNull(value)
}
