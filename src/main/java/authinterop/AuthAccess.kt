/*
 * Declares AuthAccess, which gives a nullable uid and registers ID token listeners.
 */
package authinterop

interface AuthAccess {
    fun getUid(): String?

    fun addIdTokenListener(listener: IdTokenListener)
}

fun interface IdTokenListener {
    fun onIdTokenChanged()
}
