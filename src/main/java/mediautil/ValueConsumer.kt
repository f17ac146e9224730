/*
 * A single-method callback that takes one value of any type, null included.
 */
package mediautil

fun interface ValueConsumer {
    fun accept(value: Any?)
}
