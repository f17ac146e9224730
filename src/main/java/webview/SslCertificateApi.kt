/*
 * Declares SslCertificateApi, an interface with no members of its own.
 */
package webview

interface SslCertificateApi
