package core

class CameraController {
    /** The final result of one image capture. */
    class ImageResult
}
