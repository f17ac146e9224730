package logging

object Diagnostics {
    fun asList(values: Array<out Any?>) = values.toList()
}
