package tasks

import android.webkit.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import rendering.*
import source.*
import webview.*

@RunWith(RobolectricTestRunner::class)
class BundledRunnableTest {
    private fun <T> run(kind: Int, first: T, second: Any?, third: Any?, fourth: Any?) = first.also { BundledRunnable(it, second, third, fourth, kind).run() }

    @Test fun handsOnEvents() {
        val callbacks = camera.CameraCallbacks()
        val sources = MediaSourceList()
        val renderer = RendererHost()
        run(3, MediaSourceList.MediaSourceEntry(2, null), sources, null, null)
        run(4, RendererHost.RendererEvent(5), renderer, null, null)
        val camera = UseCaseController("0").apply { attachmentTable.attachments += mapOf("id" to true, "b" to true) }
        assertEquals(listOf(listOf("id", "b") to listOf(callbacks), 1, 1, 2, 5), listOf(
            run(0, camera, "id", callbacks, null).let { it.captureSession.useCases to it.sessionConfig },
            run(1, core.CameraController(), null, null, null).requests.size,
            run(2, player.MediaController.ControllerListener(player.MediaController()), android.util.Pair(1, null), null, null).outer.eventListener.events[0][0],
            sources.eventListener.events[0][0], renderer.events[0].first))
        assertThrows(NullPointerException::class.java) { run(5, WebViewClientHost.ResourceErrorHost(), null, null, null) }
        var sent: Any? = null
        val host = WebViewClientHost.WebViewRequestHost(WebViewClientApi(WebViewApiImpl({ _, message, _ -> sent = message })))
        val request = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> 0 }
        run(9, host, WebView(RuntimeEnvironment.getApplication()), request, object : WebResourceError() {
            override fun getErrorCode() = 0
            override fun getDescription() = ""
        })
        assertSame(request, (sent as List<*>)[2])
    }
}
