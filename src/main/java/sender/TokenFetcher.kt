/*
 * A Handler holds a callback receiving either a token or an exception.
 */
package sender

class TokenFetcher {
    class Handler(val callback: Callback)

    interface Callback {
        fun onToken(token: String)
        fun onError(e: Exception)
    }
}
