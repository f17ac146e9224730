package tokens

import authapi.TokenSource

/** Holds the token source once it is available, and the listener it registers there. */
class TokenTracker(@JvmField val listener: Any?) {
    @JvmField var provider: TokenSource? = null
}
