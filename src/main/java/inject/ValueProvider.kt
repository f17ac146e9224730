/*
 * Supplies a value, which may be null, each time get is called.
 */
package inject

fun interface ValueProvider {
    fun get(): Any?
}
