package tasks

import capture.TakePictureRequest
import core.CameraController

/** Runs one action on a and b, chosen by tag: 4 hands image result b to take-picture callback a. */
class PairedTask(val tag: Int, val a: Any?, val b: Any?) : Runnable {
    override fun run() {
        if (tag == 4) (a as TakePictureRequest.Callback).onFinalResult(b as CameraController.ImageResult)
    }
}
