package jobs

import capture.CaptureRequestHandle
import capture.TakePictureRequest

/** Runs one delivery on target with payload, chosen by kind: 10 fails capture request target with processing error payload. */
class DeliveryTask(val kind: Int, val target: Any?, val payload: Any?) : Runnable {
    override fun run() {
        if (kind != 10) return
        val request = (target as CaptureRequestHandle).request as TakePictureRequest
        if (!request.aborted) {
            request.failure = payload as Exception
            request.markComplete()
        }
    }
}
