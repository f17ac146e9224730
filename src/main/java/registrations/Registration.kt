/*
 * Declares a functional interface with one no-argument, no-result remove method.
 */
package registrations

fun interface Registration {
    fun remove()
}
