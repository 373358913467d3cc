/*
 * Logs an article view for one article index of an issue when its page first finishes loading, and
 * again on each trackIfLoaded call afterwards. It also removes the element with id FullscreenBtn
 * from every loaded page.
 */
package com.valtalia.enews.activities.narticleview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.article.ArticleSummary;
import app.article.Issue;
import app.lib.core.tracking.AppLog;

public class ArticleWebViewClient extends WebViewClient {
	private Issue session;
	private int articleIndex;
	private boolean pageLoaded;

	public ArticleWebViewClient(Issue session, int articleIndex) {
		pageLoaded = false;
		this.session = session;
		this.articleIndex = articleIndex;
	}

	/**
	 * Logs only if the issue's current article has this client's index. A page that finishes
	 * loading while another article is current is not logged.
	 */
	private void trackPageView() {
		ArticleSummary summary = session.getCurrentArticle();

		if (summary != null && summary.getIndex() == articleIndex) {
			AppLog.INSTANCE.log(String.format("%s %s", "ArticleView", session.getArticlePath(summary)));
		}
	}

	public void trackIfLoaded() {
		if (pageLoaded)
			trackPageView();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Only the first finished load logs. After that, trackIfLoaded does the logging.
		if (!pageLoaded) {
			trackPageView();
		}

		// Remove the full screen button from the loaded page
		view.loadUrl("javascript:var div = document.getElementById('FullscreenBtn');" +
				"if (div) { div.parentNode.removeChild(div);}");
		pageLoaded = true;
	}
}
