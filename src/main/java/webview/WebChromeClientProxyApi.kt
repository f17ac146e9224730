/*
 * WebChromeClientImpl answers each file-chooser request with its handlesFileChooser flag, which
 * enabled reads and writes through delegation. The callback and params are not touched. The other
 * types are an asset-manager holder and empty API interfaces.
 */
package webview

import android.content.res.AssetManager
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

interface WebChromeClientProxyApi {
    open class WebChromeClientImpl : WebChromeClient() {
        var handlesFileChooser = false
        /**
         * Delegating to the property reference keeps enabled and handlesFileChooser as one stored
         * value.
         */
        var enabled by this::handlesFileChooser

        override fun onShowFileChooser(view: WebView?, callback: ValueCallback<Array<Uri>>?, params: FileChooserParams?) = handlesFileChooser
    }
}

class FlutterAssetManager(@JvmField val assetManager: AssetManager)

interface AssetManagerApi
interface CustomViewCallbackApi
interface HttpAuthHandlerApi
interface PermissionRequestApi
interface SslErrorHandlerApi
