package tasks

import android.util.Pair
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import java.util.concurrent.Executor

/**
 * A Runnable implementation with Switch-based dispatch.
 * [kind] selects the action that [run] performs on the four held values.
 */
class BundledRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        // Kinds 0 to 5 are matched explicitly. Every other value runs the else branch.
        when (kind) {
            0 -> {
                val p1 = first as UseCaseController
                val p2 = second as String?
                val p3 = third as camera.CameraCallbacks?
                val p4 = fourth as camera.FrameInfo?
                p1.debugLog("Use case " + p2 + " UPDATED", null)
                // Attachments are updated before the session config is refreshed, so the refresh
                // sees the new use case state.
                p1.useCaseAttachments.update(p2, p3, p4)
                p1.refreshSessionConfig()
                return
            }
            1 -> {
                val p1 = first as core.CameraController
                val p2 = second as core.CameraController.ControllerCallback?
                val p3 = third as Executor?
                val p4 = fourth as core.CameraController.ControllerRequest?
                p1.submit(p2, p3, p4)
                return
            }
            2 -> {
                val p1 = first as player.MediaController.ControllerListener
                val p2 = second as Pair<*, *>
                val p3 = third as source.LoadEventInfo?
                val p4 = fourth as source.MediaLoadData?
                p1.outer.eventListener.onLoadEvent(p2.first as Int?, p2.second as source.MediaSource.PeriodId?, p3, p4)
                return
            }
            3 -> {
                val p1 = first as source.MediaSourceList.MediaSourceEntry
                val p2 = second as source.MediaSourceList
                val p3 = third as source.LoadEventInfo?
                val p4 = fourth as source.MediaLoadData?
                p2.dispatchLoad(p1.windowIndex, p1.periodId, p3, p4)
                return
            }
            4 -> {
                val p1 = first as rendering.RendererHost.RendererEvent
                val p2 = second as rendering.RendererHost
                val p3 = third as rendering.Renderer.RendererConfig?
                val p4 = fourth as rendering.RendererCallback?
                p2.handleEvent(p1.id, p3, p4)
                return
            }
            5 -> {
                val p1 = first as webview.WebViewClientHost.ResourceErrorHost
                val reply = webview.MessageReply(7)
                p1.api.onReceivedRequestErrorCompat(p1, second as WebView, third as WebResourceRequest, fourth, reply)
                return
            }
            else -> {
                val p1 = arrayOfNulls<Any>(4)
                val p2 = first as webview.WebViewClientHost.WebViewRequestHost
                val p3 = second as WebView
                val p4 = third as WebResourceRequest
                val p5 = fourth as WebResourceError
                val reply = webview.MessageReply(9)
                // The array order fixes the argument order of the channel message: host, view,
                // request, error.
                p1[0] = p2
                p1[1] = p3
                p1[2] = p4
                p1[3] = p5
                val webViewApi = p2.api.registrar
                val codec = webViewApi.getCodec()
                // The channel name passed here must match the one given to the reply callback
                // below.
                val channel = messaging.MessageChannel<Any?>(
                    webViewApi.binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError",
                    codec,
                    null
                )
                // The array is converted to a list before sending, and the codec encodes that
                // list.
                val args = p1.asList()
                channel.send(args, webview.ReplyCallback(
                    reply,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError",
                    10
                ))
            }
        }
    }
}
