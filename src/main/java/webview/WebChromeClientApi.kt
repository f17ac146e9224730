/*
 * Declares WebChromeClientApi, an interface with no members of its own.
 */
package webview

interface WebChromeClientApi
