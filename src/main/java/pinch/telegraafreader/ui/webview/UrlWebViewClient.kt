/*
 * Keeps link navigation inside the same WebView by loading each requested URL there and reporting
 * it as handled.
 */
package pinch.telegraafreader.ui.webview

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Custom WebViewClient, for loading content
 */
class UrlWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (view != null) {
            view.loadUrl(url)
            return true
        }
        return false
    }
}
