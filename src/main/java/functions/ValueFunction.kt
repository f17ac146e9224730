/*
 * A single-method function from any value, null included, to any value.
 */
package functions

fun interface ValueFunction {
    fun apply(value: Any?): Any?
}
