package webview

open class ProxyApiRegistrar(@JvmField val instanceManager: WebViewInstanceManager)

typealias ProxyRegistrar = ProxyApiRegistrar
