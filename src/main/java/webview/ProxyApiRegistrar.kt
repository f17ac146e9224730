/*
 * An open base class that holds one WebViewInstanceManager for its subclasses.
 */
package webview

open class ProxyApiRegistrar(@JvmField val instanceManager: WebViewInstanceManager)
