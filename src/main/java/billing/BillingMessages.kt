/*
 * Carries a billing response code and message to a callback; the translator widens BillingResult's
 * int code to Long.
 */
package billing

import com.android.billingclient.api.BillingResult

object BillingMessages {
    fun interface ResultCallback {
        fun success(response: BillingResponse)
    }

    class BillingResponse {
        var code = 0L
        var message: String? = null
    }
}

object BillingTranslator {
    @JvmStatic
    fun toResponseCode(result: BillingResult) = result.responseCode.toLong()
}
