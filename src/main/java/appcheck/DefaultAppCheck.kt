package appcheck

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import java.util.function.Supplier

/** App Check client; keeps the last token it read or fetched. */
class DefaultAppCheck(val storage: TokenStorage) {
    var cachedToken: AppCheckToken? = null
}

/** Where App Check keeps its token: a preferences file, opened when read. */
class TokenStorage(context: Context) {
    val prefs = Supplier { context.getSharedPreferences("appcheck_token_store", Context.MODE_PRIVATE) }
}

object AppCheckLogs {
    val logger = Logger("FirebaseAppCheck")

    class Logger(val tag: String)
}

/** An App Check token, stored as JSON (default) or as the bare token (raw). */
class AppCheckToken(val token: String) {
    companion object {
        fun decodeDefault(s: String) = try {
            AppCheckToken(JSONObject(s).getString("token"))
        } catch (e: JSONException) {
            throw IllegalArgumentException(e)
        }

        fun decodeRaw(s: String) = AppCheckToken(s)
    }
}
