/*
 * A single-method generic interface that accepts one value of type T.
 */
package util

fun interface ValueConsumer<T> {
    fun accept(value: T)
}
