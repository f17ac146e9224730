/*
 * CookieApi aliases the empty cookie interface; CookieApiImpl implements it and holds only its
 * registrar.
 */
package webview

interface CookieManagerApi

typealias CookieApi = CookieManagerApi

class CookieApiImpl(@JvmField val registrar: ProxyApiRegistrar) : CookieApi
