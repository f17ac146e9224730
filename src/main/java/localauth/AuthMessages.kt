/*
 * Declares the local-auth channel's option, string and result types, and wraps errors for replies
 * through Assertions.
 */
package localauth

import channel.ListReply
import util.Assertions

interface AuthMessages {
    interface LocalAuthApi

    /**
     * With biometricOnly true, only biometrics are to be offered.
     */
    class AuthOptions(val biometricOnly: Boolean)

    class AuthStrings(val reason: String, val signInTitle: String, val cancelButton: String)

    enum class AuthResult { SUCCESS, FAILURE, ERROR_ALREADY_IN_PROGRESS, ERROR_NO_ACTIVITY, ERROR_NOT_FRAGMENT_ACTIVITY, ERROR_NOT_AVAILABLE }
}

object LocalAuthMessages {
    interface LocalAuthApi : AuthMessages.LocalAuthApi

    /**
     * Delegates to Assertions.wrapError, so the error reply has whatever shape that gives.
     */
    @JvmStatic
    fun wrapError(error: Throwable) = Assertions.wrapError(error)
}

typealias AuthReply = ListReply
