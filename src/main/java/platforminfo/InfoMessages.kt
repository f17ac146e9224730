/*
 * Exposes the device-info API under platform-info names; each alias and wrapError points straight
 * at deviceinfo.
 */
package platforminfo

import deviceinfo.DeviceInfoMessages

object InfoMessages {
    typealias InfoHostApi = DeviceInfoMessages.DeviceInfoHostApi

    @JvmStatic
    fun wrapError(error: Throwable) = DeviceInfoMessages.wrapError(error)
}

typealias InfoHostApiImpl = deviceinfo.DeviceInfoPlugin
