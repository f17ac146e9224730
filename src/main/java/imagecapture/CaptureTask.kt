package imagecapture

/** The capture request, its take-picture task and the task's callback, under TaskDispatcher's names. */
typealias CaptureCallbackAdapter = capture.CaptureRequestHandle
typealias CaptureTask = capture.TakePictureRequest
typealias CaptureRequestInfo = capture.TakePictureRequest.Callback
