package webview

class ProxyApiRegistrar(@JvmField val instanceManager: WebViewInstanceManager)

typealias ProxyRegistrar = ProxyApiRegistrar
