package me.valmetor.base.tools.app

import android.annotation.SuppressLint
import android.webkit.WebSettings
import android.webkit.WebView

/**
 * Settings of a WebView that shows the app's pages and articles.
 */
class WebViewManager(private val webView: WebView) {

    private val settings: WebSettings
        get() = webView.settings

    fun enableZoom() {
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun enableJavaScript() {
        settings.javaScriptEnabled = true
    }

    fun disableJavaScript() {
        settings.javaScriptEnabled = false
    }

    /** The page is laid out to the screen's width. */
    fun enableAdaptive() {
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
    }

    fun disableAdaptive() {
        settings.useWideViewPort = false
        settings.loadWithOverviewMode = false
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
    }

    /** Shrinks the page's pictures to the screen's width (run when the page has finished loading). */
    fun imgReset() {
        webView.loadUrl(
            "javascript:(function(){var imgs=document.getElementsByTagName('img');" +
                    "for(var i=0;i<imgs.length;i++){imgs[i].style.maxWidth='100%';imgs[i].style.height='auto';}})()"
        )
    }

    /** Goes back in the page's own history; false when there is nothing to go back to. */
    fun goBack(): Boolean {
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }
}
