/*
 * Runs BundledRunnable with several kind numbers and checks, through the objects passed in, where
 * each kind hands on its other arguments. Every call runs synchronously on the test thread, so
 * state can be read right after it.
 */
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
    // Returns first rather than the runnable, so an assertion can read that object's state
    // straight after the call; any exception from run() propagates and fails the test.
    private fun <T> run(kind: Int, first: T, second: Any?, third: Any?, fourth: Any?) = first.also { BundledRunnable(it, second, third, fourth, kind).run() }

    @Test fun handsOnEvents() {
        val callbacks = camera.CameraCallbacks()
        val sources = MediaSourceList()
        val renderer = RendererHost()
        run(3, MediaSourceList.MediaSourceEntry(2, null), sources, null, null)
        run(4, RendererHost.RendererEvent(5), renderer, null, null)
        val camera = UseCaseController("0").apply { attachmentTable.attachments += mapOf("id" to true, "b" to true) }
        // Expected values line up with the listed reads. Kind 0 gives the attached ids together
        // with the callbacks kept in the session config. Kind 1 gives one queued request. Kinds 2,
        // 3 and 4 record 1, 2 and 5 as the first field of their first event.
        assertEquals(listOf(listOf("id", "b") to listOf(callbacks), 1, 1, 2, 5), listOf(
            run(0, camera, "id", callbacks, null).let { it.captureSession.useCases to it.sessionConfig },
            run(1, core.CameraController(), null, null, null).requests.size,
            run(2, player.MediaController.ControllerListener(player.MediaController()), android.util.Pair(1, null), null, null).outer.eventListener.events[0][0],
            sources.eventListener.events[0][0], renderer.events[0].first))
        val sent = ArrayList<Pair<String, Any?>>()
        val api = WebViewClientApi(WebViewApiImpl({ name, message, _ -> sent += name to (message as List<*>)[2] }))
        val request = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> 0 }
        val view = WebView(RuntimeEnvironment.getApplication())
        run(5, WebViewClientHost.ResourceErrorHost(api), view, request, null)
        run(9, WebViewClientHost.WebViewRequestHost(api), view, request, object : WebResourceError() {
            override fun getErrorCode() = 0
            override fun getDescription() = ""
        })
        val channel = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError"
        // Kind 5 sends on the Compat channel before kind 9 sends on the plain one, and both
        // messages carry the same request object at index 2.
        assertEquals(listOf("${channel}Compat", channel), sent.map { it.first })
        sent.forEach { assertSame(request, it.second) }
    }
}
