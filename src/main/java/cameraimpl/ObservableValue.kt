package cameraimpl

import java.util.concurrent.atomic.AtomicBoolean

class ObservableValue {
    interface Observer {
        fun onValue(value: Any?)
        fun onError(t: Throwable)
    }

    /** Hands values to [observer] while [active]. */
    class ObserverWrapper(val observer: Observer) {
        val active = AtomicBoolean(true)
    }

    /** A value, or the error that took its place. */
    class LiveValueHolder(val value: Any?, val error: Throwable?)
}

class ImageQueue {
    fun interface Listener {
        fun onImageReady(queue: androidx.camera.core.e_2)
    }
}

class SurfaceStream

class ValueStream {
    fun interface Listener {
        fun onValue(value: Any?)
    }
}
