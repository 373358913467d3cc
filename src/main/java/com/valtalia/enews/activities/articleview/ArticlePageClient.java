/*
 * Web client for one pager page that logs an ArticleView event with the article path, but only
 * while the issue's current article is the page this client was built for. The first finished load
 * logs once and sets pageLogged. After that, logPageViewIfLoaded lets the pager log again each
 * time the page becomes visible.
 */
package com.valtalia.enews.activities.articleview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.article.ArticleSummary;
import app.article.Issue;
import app.lib.core.tracking.AppLog;

public class ArticlePageClient extends WebViewClient {
    private int pageIndex;
    private boolean pageLogged = false;
    private Issue issue;

    public ArticlePageClient(Issue issue, int pageIndex) {
        this.issue = issue;
        this.pageIndex = pageIndex;
    }

    private void logPageView() {
        ArticleSummary article = issue.getCurrentArticle();
        // Pages preloaded off screen also finish loading, so the index check keeps them from being
        // logged. For example, page 3 finishing while article 2 is current logs nothing.
        if (article != null && article.getIndex() == pageIndex) {
            AppLog.INSTANCE.log(String.format("%s %s", "ArticleView", issue.getArticlePath(article)));
        }
    }

    // Logs the view again once the page has finished loading before
    public void logPageViewIfLoaded() {
        if (pageLogged) {
            logPageView();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!pageLogged) {
            logPageView();
        }
        pageLogged = true;
    }
}
