package authplugin

import auth.AuthClient
import authcore.SecondFactorGenerator
import authcore.SignInCredential
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import firebasecore.PlatformException
import util.Assertions

object AuthMessages {
    interface GeneratorHostApi
    interface CredentialHostApi
    interface SettingsHostApi

    class CredentialInput(@JvmField val providerId: String?, @JvmField val accessToken: String?)

    @JvmStatic
    fun wrapError(error: Throwable) = Assertions.wrapError(error)
}

class CredentialHostApiImpl : AuthMessages.CredentialHostApi {
    companion object {
        @JvmStatic
        fun parseCredential(input: AuthMessages.CredentialInput?) =
            SignInCredential(input?.providerId ?: throw PlatformException("invalid-credential", "A credential needs a provider id."), input.accessToken)
    }
}

/** The apps' auth clients, by app name; an app's client is made from its FirebaseAuth when first asked for. */
object AuthInstances {
    @JvmField
    val instances = object : HashMap<String, Any>() {
        override fun get(key: String) = super.get(key) ?: AuthClient(FirebaseAuth.getInstance(FirebaseApp.getInstance(key))).also { put(key, it) }
    }
}

/** The second-factor generators, by factor id. */
object GeneratorRegistry {
    @JvmField
    val generators = mapOf("phone" to SecondFactorGenerator("phone"), "totp" to SecondFactorGenerator("totp"))
}

object PigeonConverters {
    /** A credential's payload in the channel's list form: [providerId, accessToken]. */
    @JvmStatic
    fun convert(payload: Map<String, Any?>) = listOf(payload["providerId"], payload["accessToken"])
}
