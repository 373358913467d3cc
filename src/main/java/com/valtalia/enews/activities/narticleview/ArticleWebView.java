/*
 * WebView that keeps its client as an ArticleWebViewClient, so trackLoadedPage can log the page
 * view again.
 */
package com.valtalia.enews.activities.narticleview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ArticleWebView extends WebView {
	private ArticleWebViewClient articleClient;

	public ArticleWebView(Context context) {
		super(context);
	}

	public void trackLoadedPage() {
		articleClient.trackIfLoaded();
	}

	@Override
	public void setWebViewClient(WebViewClient client) {
		// Any client set here must be an ArticleWebViewClient, or the cast throws
		// ClassCastException.
		articleClient = (ArticleWebViewClient) client;
		super.setWebViewClient(client);
	}
}
