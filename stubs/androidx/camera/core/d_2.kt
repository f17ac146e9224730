// Stand-in for androidx.camera.core's minified d_2: a captured image.
package androidx.camera.core

/** A captured image holding its encoded [data]; [a] releases it. */
class d_2(val data: ByteArray) : AutoCloseable {
    var closed = false

    override fun close() {
        closed = true
    }

    fun a() = close()
}
