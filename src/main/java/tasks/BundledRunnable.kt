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
    /**
     * Each branch casts the four held values to the types its kind expects and makes one call. A
     * value of the wrong type, or null under a non-nullable cast, throws at the cast before any
     * call is made. Every kind from 6 upward takes the last branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val controller = first as UseCaseController
                val useCaseId = second as String?
                val cameraCallbacks = third as camera.CameraCallbacks?
                val frameInfo = fourth as camera.FrameInfo?
                controller.debugLog("Use case " + useCaseId + " UPDATED", null)
                // The attachments are updated before the session config is refreshed, so the
                // refresh sees the new callbacks and frame info.
                controller.useCaseAttachments.update(useCaseId, cameraCallbacks, frameInfo)
                controller.refreshSessionConfig()
                return
            }
            1 -> {
                val controller = first as core.CameraController
                val callback = second as core.CameraController.ControllerCallback?
                val executor = third as Executor?
                val request = fourth as core.CameraController.ControllerRequest?
                controller.submit(callback, executor, request)
                return
            }
            2 -> {
                val listener = first as player.MediaController.ControllerListener
                // The pair carries the window index as its first element and the period id as its
                // second. Both are cast again when they are passed on.
                val eventParameters = second as Pair<*, *>
                val loadEventInfo = third as source.LoadEventInfo?
                val mediaLoadData = fourth as source.MediaLoadData?
                listener.outer.eventListener.onLoadEvent(eventParameters.first as Int?, eventParameters.second as source.MediaSource.PeriodId?, loadEventInfo, mediaLoadData)
                return
            }
            3 -> {
                val entry = first as source.MediaSourceList.MediaSourceEntry
                val mediaSourceList = second as source.MediaSourceList
                val loadEventInfo = third as source.LoadEventInfo?
                val mediaLoadData = fourth as source.MediaLoadData?
                mediaSourceList.dispatchLoad(entry.windowIndex, entry.periodId, loadEventInfo, mediaLoadData)
                return
            }
            4 -> {
                val event = first as rendering.RendererHost.RendererEvent
                val host = second as rendering.RendererHost
                val config = third as rendering.Renderer.RendererConfig?
                val callback = fourth as rendering.RendererCallback?
                host.handleEvent(event.id, config, callback)
                return
            }
            5 -> {
                val host = first as webview.WebViewClientHost.ResourceErrorHost
                val reply = webview.MessageReply(7)
                // The fourth value is passed on as Any? without a cast in this branch.
                host.api.onReceivedRequestErrorCompat(host, second as WebView, third as WebResourceRequest, fourth, reply)
                return
            }
            else -> {
                val argArray = arrayOfNulls<Any>(4)
                val host = first as webview.WebViewClientHost.WebViewRequestHost
                val view = second as WebView
                val request = third as WebResourceRequest
                val error = fourth as WebResourceError
                val reply = webview.MessageReply(9)
                // The array order host, view, request, error becomes the order of the argument
                // list sent on the channel.
                argArray[0] = host
                argArray[1] = view
                argArray[2] = request
                argArray[3] = error
                val registrar = host.api.registrar
                val codec = registrar.getCodec()
                // A new channel is built on each run from the registrar's messenger and codec. The
                // reply callback is given the same channel name.
                val channel = messaging.MessageChannel<Any?>(
                    registrar.binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError",
                    codec,
                    null
                )
                val args = argArray.asList()
                channel.send(args, webview.ReplyCallback(
                    reply,
                    "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError",
                    10
                ))
            }
        }
    }
}
