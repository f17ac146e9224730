/*
 * Exposes the path-provider API under two names: PathMessages and PathHostApiImpl are aliases for
 * PathProviderMessages and PathProviderPlugin. Each wrapError ends in Assertions.wrapError.
 */
package pathprovider

import android.content.Context
import util.Assertions

object PathProviderMessages {
    interface PathProviderApi

    @JvmStatic
    fun wrapError(error: Throwable) = Assertions.wrapError(error)
}

class PathProviderPlugin(@JvmField val context: Context) : PathProviderMessages.PathProviderApi

object PathMessages {
    typealias PathHostApi = PathProviderMessages.PathProviderApi

    @JvmStatic
    fun wrapError(error: Throwable) = PathProviderMessages.wrapError(error)
}

typealias PathHostApiImpl = PathProviderPlugin
