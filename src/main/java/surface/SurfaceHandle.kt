package surface

import futures.ResultHolder

/** A surface whose close is reported to closeObserver. */
open class SurfaceHandle {
    @JvmField val lock = Any()
    @JvmField var closeObserver: ResultHolder.ResultObserver? = null
}
