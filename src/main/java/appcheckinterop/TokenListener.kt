/*
 * Declares TokenListener, a single-method callback that takes a TokenResult.
 */
package appcheckinterop

import appcheck.TokenResult

fun interface TokenListener {
    fun onTokenChanged(result: TokenResult)
}
