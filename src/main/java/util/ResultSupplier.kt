/*
 * A single-method interface whose get returns any value, possibly null.
 */
package util

fun interface ResultSupplier {
    fun get(): Any?
}
