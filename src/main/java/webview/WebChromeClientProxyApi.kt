package webview

import android.content.res.AssetManager
import android.webkit.WebChromeClient

interface WebChromeClientProxyApi {
    open class WebChromeClientImpl : WebChromeClient() {
        var handlesFileChooser = false
        var enabled by this::handlesFileChooser
    }
}

class FlutterAssetManager(@JvmField val assetManager: AssetManager)

interface AssetManagerApi
interface CustomViewCallbackApi
interface HttpAuthHandlerApi
interface PermissionRequestApi
interface SslErrorHandlerApi
