package auth

import com.google.firebase.auth.FirebaseAuth

/** An app's auth instance as the settings API reaches it; the setting it applies is the tenant its requests go to. */
class AuthClient(@JvmField val auth: FirebaseAuth) {
    fun applyValue(value: String?) {
        auth.k = value
    }
}
