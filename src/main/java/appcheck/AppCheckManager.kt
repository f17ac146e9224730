package appcheck

import android.content.SharedPreferences
import android.util.Base64
import appcheckapi.AppCheckClient
import appcheckapi.AppToken
import appcheckinterop.TokenListener
import org.json.JSONObject
import java.util.concurrent.Executor

/** App check's token state: the cached token, when to refresh it, who hears of a new one, and [preferences] that keep it. */
class AppCheckManager(@JvmField val executor: Executor, private val preferences: SharedPreferences) {
    @JvmField
    var cachedToken: AppToken? = null

    @JvmField
    val tokenRefresher = TokenRefresher()

    @JvmField
    val changeListeners = ArrayList<AppCheckClient.ChangeListener>()

    @JvmField
    val tokenListeners = ArrayList<TokenListener>()

    /** Stores the token under the keys that the token store's loader reads, as a raw token. */
    fun saveToken(token: AppToken) {
        preferences.edit()
            .putString("com.google.firebase.appcheck.TOKEN_TYPE", "RAW")
            .putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", token.rawToken())
            .apply()
    }

    class TokenRefresher {
        @JvmField
        var nextRefreshMillis = 0L
    }
}

/** A token with its times, from its JWT payload when parsed: issued at (iat) and expiry (exp), in seconds. */
class ParsedToken(private val raw: String, @JvmField val receivedAtMillis: Long, @JvmField val expiresInMillis: Long) : AppToken {
    override fun rawToken() = raw

    companion object {
        @JvmStatic
        fun fromRawToken(raw: String): ParsedToken {
            val claims = JSONObject(String(Base64.decode(raw.split('.')[1], Base64.URL_SAFE)))
            val issuedAtMillis = claims.getLong("iat") * 1000
            return ParsedToken(raw, issuedAtMillis, claims.getLong("exp") * 1000 - issuedAtMillis)
        }
    }
}

class TokenResult(@JvmField val token: String) {
    companion object {
        @JvmStatic
        fun fromToken(token: AppToken) = TokenResult(token.rawToken())
    }
}
