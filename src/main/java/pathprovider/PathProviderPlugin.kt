package pathprovider

import android.content.Context
import util.Assertions

object PathProviderMessages {
    interface PathProviderApi

    @JvmStatic
    fun wrapError(error: Throwable) = Assertions.wrapError(error)
}

class PathProviderPlugin(@JvmField val context: Context) : PathProviderMessages.PathProviderApi
