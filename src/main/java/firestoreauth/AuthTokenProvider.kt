package firestoreauth

import authinterop.AuthAccess
import authinterop.IdTokenListener
import listeners.ValueListener

/** Firestore's view of the signed-in user: each new token moves [tokenCounter] and is told to [changeListener]. */
class AuthTokenProvider {
    lateinit var authAccess: AuthAccess

    @JvmField
    var tokenCounter = 0

    @JvmField
    var changeListener: ValueListener<AuthUser>? = null

    @JvmField
    val idTokenListener = IdTokenListener {
        synchronized(this) {
            tokenCounter++
            changeListener?.onValue(authAccess.getUid()?.let(::AuthUser) ?: AuthUser.UNAUTHENTICATED)
        }
    }
}

data class AuthUser(val uid: String?) {
    companion object {
        @JvmField
        val UNAUTHENTICATED = AuthUser(null)
    }
}
