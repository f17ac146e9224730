package webbridge

import webview.MessageReply
import webview.WebViewClientApi

class WebViewClientHost {
    class WebViewRequestHost(api: WebViewClientApi) : webview.WebViewClientHost.WebViewRequestHost(api) {
        companion object {
            const val mode = 0
        }
    }
}

class TaggedReply(tag: Int) : MessageReply(tag)
