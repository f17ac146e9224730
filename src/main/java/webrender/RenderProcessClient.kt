package webrender

import android.webkit.WebView

class RenderProcess

/** A web view's render-process client: keeps the views whose render process answers again. */
class RenderProcessClient {
    val responsive = ArrayList<WebView>()

    fun onRenderProcessResponsive(view: WebView, process: RenderProcess) {
        responsive += view
    }
}
