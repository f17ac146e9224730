/*
 * Declares the storage API marker, a plugin holding a context, and error wrapping through
 * Assertions.
 */
package storageplugin

import android.content.Context
import util.Assertions

object StorageMessages {
    interface StorageApi

    @JvmStatic
    fun wrapError(error: Throwable) = Assertions.wrapError(error)
}

class StoragePlugin(@JvmField val context: Context) : StorageMessages.StorageApi
