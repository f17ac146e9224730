// Stand-in for the Flutter engine's renderer (with its minified nested d_2): it numbers the textures it is asked for and keeps those not released, and draws nothing.
package io.flutter.embedding.engine.renderer

import io.flutter.view.TextureRegistry

class FlutterRenderer : TextureRegistry {
    private var nextTextureId = 0L
    val textures = HashSet<Long>()

    fun createSurfaceProducer(): TextureRegistry.SurfaceProducer {
        val id = nextTextureId++
        textures += id
        return object : TextureRegistry.SurfaceProducer {
            override fun id() = id

            override fun release() {
                textures -= id
            }
        }
    }

    class d_2
}
