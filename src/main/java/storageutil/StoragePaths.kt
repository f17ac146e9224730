package storageutil

import android.content.Context

object StoragePaths {
    /** The app's directory on external storage, or null while that storage is unavailable. */
    @JvmStatic
    fun resolve(context: Context) = context.getExternalFilesDir(null)?.absolutePath
}
