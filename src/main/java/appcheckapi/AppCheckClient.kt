/*
 * Declares App Check's change callback and AppToken, which yields a raw token string.
 */
package appcheckapi

interface AppCheckClient {
    fun interface ChangeListener {
        fun onChanged()
    }
}

fun interface AppToken {
    fun rawToken(): String
}
