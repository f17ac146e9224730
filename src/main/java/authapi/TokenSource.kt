/*
 * Declares TokenSource, a single-method interface that registers a listener of any type.
 */
package authapi

fun interface TokenSource {
    fun register(listener: Any?)
}
