/*
 * Groups webview-side API types: empty marker interfaces, a script channel that holds its name and
 * API, a storage API that holds its registrar, and the SSL error kinds. It also holds
 * ChromeClientImpl, whose flagValue reaches the parent's handlesFileChooser flag through enabled.
 */
package webview

import android.content.Context
import android.webkit.WebView

interface ClientCertRequestApi
interface GeolocationCallbackApi
interface SslErrorApi
interface ViewApi
interface JavaScriptChannelApi

class JavaScriptChannelApiImpl(@JvmField val registrar: ProxyApiRegistrar) : JavaScriptChannelApi

/** A channel that the page's scripts post to under [channelName], for [api] to hand on. */
class JavaScriptChannel(@JvmField val channelName: String, @JvmField val api: JavaScriptChannelApiImpl)

class WebStorageApi(@JvmField val registrar: ProxyApiRegistrar)

enum class SslErrorType { DATE_INVALID, EXPIRED, ID_MISMATCH, INVALID, NOT_YET_VALID, UNTRUSTED, UNKNOWN }

class WebChromeClientApiImpl : WebChromeClientApi {
    class ChromeClientImpl : WebChromeClientProxyApi.WebChromeClientImpl() {
        /**
         * Writing flagValue sets enabled, which in turn sets handlesFileChooser, so all three
         * always read the same value.
         */
        var flagValue by this::enabled
    }
}

class WebViewHost {
    class HostedWebView(context: Context) : WebView(context)
}
