package webviewflutter

import java.lang.ref.WeakReference
import java.util.IdentityHashMap

/** The webview side's id tables: objects by id, ids by object, weak references by id, and the ids whose release Dart has yet to hear of. */
open class InstanceRegistry {
    @JvmField val instances = HashMap<Long, Any>()
    @JvmField val identifiers = IdentityHashMap<Any, Long>()
    @JvmField val references = HashMap<Long, WeakReference<Any>>()
    @JvmField val pending = HashSet<Long>()
}

typealias SslCertificateHostApi = webview.SslCertificateApi
typealias DNameHostApi = webview.SslDNameApi
typealias ViewHostApi = webview.ViewApi
typealias ChromeClientHostApi = webview.WebChromeClientApi
typealias WebStorageHostApi = webview.WebStorageApi

data class ScrollPosition(val x: Long, val y: Long)

interface WebChromeClientProxyApi {
    typealias WebChromeClientImpl = webview.WebChromeClientProxyApi.WebChromeClientImpl
}
