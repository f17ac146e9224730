/*
 * Declares the camera plug-in's channel API interfaces and host implementations that store and
 * fetch objects by id in a shared InstanceManager. Creation calls record an object under the
 * identifier the Dart side chose. Lookups return whatever that id maps to, or null for a null or
 * unknown id. The string-resource API goes through the Context instead of the store.
 */
package app.dispatch

import android.content.Context
import util.Assertions

/** The camera plug-in's channel APIs. */
object CameraApi {
    interface CallbackApi {
        fun interface Reply {
            fun reply(value: Any?)
        }
    }

    interface MeteringPointHostApi
    interface LookupHostApi
    interface ImageAnalysisHostApi
    interface OptionsHostApi
    interface ExposureHostApi
    interface ImageProxyHostApi
    interface SystemServicesHostApi

    @JvmStatic
    fun wrapError(error: Throwable) = Assertions.wrapError(error)
}

class MeteringPointHostApiImpl(@JvmField val instanceManager: InstanceManager) : CameraApi.MeteringPointHostApi {
    data class MeteringPoint(val x: Double?, val y: Double?, val size: Double?, val cameraInfo: Any?)

    /**
     * The camera info is resolved when the point is created, so it must already be stored under
     * cameraInfoId; otherwise the record holds null.
     */
    fun create(identifier: Long?, x: Double?, y: Double?, size: Double?, cameraInfoId: Long?) =
        instanceManager.addDartCreatedInstance(identifier, MeteringPoint(x, y, size, instanceManager.getInstance(cameraInfoId)))
}

class LookupHostApiImpl(@JvmField val instanceManager: InstanceManager) : CameraApi.LookupHostApi {
    fun getInstance(identifier: Long?) = instanceManager.getInstance(identifier)
}

class ImageAnalysisHostApiImpl(@JvmField val instanceManager: InstanceManager) : CameraApi.ImageAnalysisHostApi

class OptionsHostApiImpl(@JvmField val instanceManager: InstanceManager) : CameraApi.OptionsHostApi {
    /**
     * A null options list throws NullPointerException before anything is stored.
     */
    fun create(identifier: Long?, options: List<*>?) =
        instanceManager.addDartCreatedInstance(identifier, options!!)
}

class ExposureHostApiImpl(@JvmField val instanceManager: InstanceManager) : CameraApi.ExposureHostApi

/** Reads string resources: [key] in the package [packageName]. */
class SystemServicesHostApiImpl(private val context: Context) : CameraApi.SystemServicesHostApi {
    fun getStringForKey(packageName: String?, key: String?): String =
        context.resources.getString(context.resources.getIdentifier(key, "string", packageName))
}
