/*
 * Intercepts navigation in the header WebView. Font-size links step the shared size and reload
 * every live pager page, and any other URL is left to the WebView. Both font links are consumed
 * even at the limit, so they never load as pages.
 */
package com.valtalia.enews.activities.articleview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valtalia.enews.protocol.internal.InternalUrlHandler;

public class ArticleUrlClient extends WebViewClient {
    private ArticlePagerFragment fragment;

    public ArticleUrlClient(ArticlePagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (InternalUrlHandler.isFontSizeSmallerCallback(url)) {
            // Decreasing stops once the size is 40 or below; FontSizeHandler also clamps the value
            // when writing.
            if (FontSizeHandler.getFontSize() > 40) {
                FontSizeHandler.decreaseFontSize();
                fragment.refreshPages();
            }
            return true;
        } else if (InternalUrlHandler.isFontSizeBiggerCallback(url)) {
            if (FontSizeHandler.getFontSize() < FontSizeHandler.MAX_FONT_SIZE) {
                FontSizeHandler.increaseFontSize();
                fragment.refreshPages();
            }
            return true;
        }
        return false;
    }
}
