package rendering

/** Handles renderer events; keeps each one's id, config and callback, in order. */
class RendererHost {
    val events = ArrayList<Triple<Int, Renderer.RendererConfig?, RendererCallback?>>()

    fun handleEvent(id: Int, config: Renderer.RendererConfig?, callback: RendererCallback?) {
        events += Triple(id, config, callback)
    }

    class RendererEvent(val id: Int)
}

class Renderer {
    class RendererConfig
}

class RendererCallback
