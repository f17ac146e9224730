/*
 * Reuses webview's request host and MessageReply under this package, passing the api and the tag
 * straight through.
 */
package webbridge

import webview.MessageReply
import webview.WebViewClientApi

class WebViewClientHost {
    class WebViewRequestHost(api: WebViewClientApi) : webview.WebViewClientHost.WebViewRequestHost(api)
}

class TaggedReply(tag: Int) : MessageReply(tag)
