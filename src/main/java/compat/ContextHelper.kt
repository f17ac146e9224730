/*
 * Thin wrappers over platform calls: the context's main-thread executor, the granted or denied
 * result of a permission check, and a permission request whose answer comes back under
 * requestCode.
 */
package compat

import android.app.Activity
import android.content.Context
import java.util.concurrent.Executor

object ContextHelper {
    @JvmStatic
    fun getMainExecutor(context: Context): Executor = context.mainExecutor

    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String) = context.checkSelfPermission(permission)
}

object ActivityHelper {
    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) = activity.requestPermissions(permissions, requestCode)
}
