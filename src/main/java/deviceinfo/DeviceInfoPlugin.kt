/*
 * Builds a new map on each call holding this process's id, the device's SDK level and the full
 * environment; fetch returns that same snapshot, and wrapError hands errors on to
 * Assertions.wrapError.
 */
package deviceinfo

import android.os.Build
import android.os.Process
import util.Assertions

object DeviceInfoMessages {
    interface DeviceInfoHostApi

    @JvmStatic
    fun wrapError(error: Throwable) = Assertions.wrapError(error)
}

class DeviceInfoPlugin : DeviceInfoMessages.DeviceInfoHostApi {
    fun getProcessAndEnvironmentSnapshot(): Map<String, Any?> =
        mapOf("pid" to Process.myPid(), "sdkInt" to Build.VERSION.SDK_INT, "environment" to System.getenv())

    fun fetch() = getProcessAndEnvironmentSnapshot()
}
