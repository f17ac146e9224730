package webview

import android.content.res.AssetManager
import android.webkit.WebChromeClient

interface WebChromeClientProxyApi {
    open class WebChromeClientImpl : WebChromeClient() {
        var enabled = false
    }
}

class FlutterAssetManager(@JvmField val assetManager: AssetManager)

interface AssetManagerApi
interface CustomViewCallbackApi
interface HttpAuthHandlerApi
interface PermissionRequestApi
interface SslErrorHandlerApi
