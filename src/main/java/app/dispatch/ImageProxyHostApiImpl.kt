/*
 * Serves both camera API families by returning a stored object cast to AutoCloseable.
 */
package app.dispatch

class ImageProxyHostApiImpl(@JvmField val instanceManager: InstanceManager) : CameraApi.ImageProxyHostApi, CameraXLibrary.ImageProxyHostApi {
    fun getImageProxy(identifier: Long?) = instanceManager.getInstance(identifier) as AutoCloseable
}
