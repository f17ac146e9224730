/*
 * Declares the empty SslDNameApi interface and DNameApi as another name for it.
 */
package webview

interface SslDNameApi

typealias DNameApi = SslDNameApi
