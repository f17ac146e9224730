// Stand-in for the Flutter engine's texture registry (io.flutter.view.TextureRegistry).
package io.flutter.view

interface TextureRegistry {
    interface SurfaceProducer {
        fun id(): Long

        fun release()
    }
}
