package runtime

import transport.DeliveryContext
import transport.Transport

/** Sends events of one kind to the backend of its context. */
class TransportImpl<T>(val baseContext: DeliveryContext) : Transport<T>

/** Event upload runtime. The backends are out of reach here, so its uploader keeps each upload it is asked for. */
class TransportRuntime {
    val uploader = Uploader()

    class Uploader {
        val uploads = ArrayList<Pair<DeliveryContext, Int>>()

        fun upload(context: DeliveryContext, attempt: Int) {
            uploads += context to attempt
        }
    }

    companion object {
        private val instance = TransportRuntime()

        fun getInstance() = instance
    }
}
