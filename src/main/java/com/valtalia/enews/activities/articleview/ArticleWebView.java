/*
 * WebView that keeps its ArticlePageClient, so the pager can ask it to log a view when the page
 * becomes visible.
 */
package com.valtalia.enews.activities.articleview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ArticleWebView extends WebView {
    private ArticlePageClient client;

    public ArticleWebView(Context context) {
        super(context);
    }

    public void notifyVisible() {
        client.logPageViewIfLoaded();
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Any other client type throws ClassCastException here. notifyVisible needs a client to
        // have been set first.
        this.client = (ArticlePageClient) client;
        super.setWebViewClient(client);
    }
}
