/*
 * Converts a billing result into a map of response code and debug message, the form Result
 * callbacks take.
 */
package purchases

import com.android.billingclient.api.BillingResult

interface PurchaseApi {
    fun interface Result {
        fun success(result: Map<String, Any?>)
    }
}

object Translator {
    @JvmStatic
    fun fromBillingResult(result: BillingResult): Map<String, Any?> =
        mapOf("responseCode" to result.responseCode, "debugMessage" to result.debugMessage)
}
