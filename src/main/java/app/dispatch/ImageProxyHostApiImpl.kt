package app.dispatch

class ImageProxyHostApiImpl(@JvmField val instanceManager: InstanceManager) : CameraApi.ImageProxyHostApi {
    fun getImageProxy(identifier: Long?) = instanceManager.getInstance(identifier) as AutoCloseable
}
