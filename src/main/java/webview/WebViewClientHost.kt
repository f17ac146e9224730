package webview

import android.webkit.WebResourceRequest
import android.webkit.WebView
import messaging.BinaryMessenger
import messaging.MessageChannel
import messaging.MessageCodec

class WebViewClientHost {
    /** A compat web view client, whose resource errors reach Dart on a channel of their own. */
    class ResourceErrorHost(api: WebViewClientApi) : WebViewRequestHost(api)

    /** A web view client whose events go to Dart through [api]. */
    open class WebViewRequestHost(@JvmField val api: WebViewClientApi)
}

/** Dart's side of the web view clients, reached through [registrar]. */
class WebViewClientApi(@JvmField val registrar: ApiRegistrar) {
    fun handleUrl(host: WebViewClientHost.WebViewRequestHost, view: WebView, url: String, reply: MessageReply) =
        send("urlLoading", listOf(host, view, url), reply)

    fun onReceivedRequestErrorCompat(host: WebViewClientHost.ResourceErrorHost, view: WebView, request: WebResourceRequest, error: Any?, reply: MessageReply) =
        send("onReceivedRequestErrorCompat", listOf(host, view, request, error), reply)

    private fun send(method: String, args: List<Any?>, reply: MessageReply) {
        val name = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.$method"
        MessageChannel<Any?>(registrar.binaryMessenger, name, registrar.getCodec(), null).send(args, ReplyCallback(reply, name, 10))
    }
}

/** Sends the proxy APIs' messages over [binaryMessenger]; its codec writes each argument Dart knows as its id. */
open class ApiRegistrar(@JvmField val binaryMessenger: BinaryMessenger, instanceManager: WebViewInstanceManager = WebViewInstanceManager()) :
    ProxyApiRegistrar(instanceManager) {
    fun getCodec() = MessageCodec { message -> (message as List<*>).map { arg -> arg?.let(instanceManager::getIdentifier) ?: arg } }
}

class WebViewApiImpl(messenger: BinaryMessenger, instanceManager: WebViewInstanceManager = WebViewInstanceManager()) :
    ApiRegistrar(messenger, instanceManager)

/** Dart's answer to message [tag], once it has come. */
open class MessageReply(@JvmField val tag: Int) {
    var result: Result<Unit>? = null
}

/** Reads Dart's answer on [channelName] for [reply]: an error list, no answer at all, or success. */
class ReplyCallback(private val reply: MessageReply, private val channelName: String, @JvmField val tag: Int) : MessageChannel.Reply {
    override fun complete(value: Any?) {
        reply.result = when {
            value == null -> Result.failure(IllegalStateException("Unable to establish connection on channel: '$channelName'."))
            value is List<*> && value.size > 1 -> Result.failure(IllegalStateException("${value[0]}: ${value[1]}"))
            else -> Result.success(Unit)
        }
    }
}
