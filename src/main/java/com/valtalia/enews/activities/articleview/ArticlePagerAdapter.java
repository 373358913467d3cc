/*
 * Gives each article of the issue its own ArticleWebView, created in instantiateItem and kept in a
 * sparse array keyed by page index until destroyItem drops it. loadPage is the single path that
 * applies the stored font size and points a live view at the article's local file. Font changes
 * and finished downloads reuse it through reloadAllPages and reloadPage. A page whose article is
 * not yet valid stays empty until one of those reloads runs.
 */
package com.valtalia.enews.activities.articleview;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.article.Issue;
import app.lib.core.tracking.AppLog;

public class ArticlePagerAdapter extends PagerAdapter {
    /**
     * Holds only the pages the ViewPager keeps alive. Keys are page indices, so a lookup for an
     * evicted page returns null.
     */
    private SparseArray<ArticleWebView> webViews = new SparseArray<ArticleWebView>();

    private Activity activity;
    private Issue issue;

    public ArticlePagerAdapter(Issue issue, Activity activity) {
        this.issue = issue;
        this.activity = activity;
    }

    private void loadPage(int pageIndex) {
        // The view must already be stored: instantiateItem puts it before calling here, and
        // reloadPage checks for it.
        ArticleWebView webView = webViews.get(pageIndex);

        // Text zoom is set on every load, so a font size change reaches pages that already exist
        // once they are reloaded.
        webView.getSettings().setTextZoom(FontSizeHandler.getFontSize());

        String articleId = issue.isArticleValid(pageIndex) ? issue.getArticleIds().get(pageIndex) : null;

        if (articleId != null) {
            String articlePath = "file://" + issue.getFile(articleId).getPath();
            Log.i(ArticlePagerAdapter.class.getName(), "Now Loading '" + articlePath + "'");
            webView.loadUrl(articlePath);
        } else {
            Log.i(ArticlePagerAdapter.class.getName(), "Page not ready yet");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pageIndex) {
        ArticleWebView webView = new ArticleWebView(activity);

        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The client is set before the first load so that its onPageFinished sees that load.
        webView.setWebViewClient(new ArticlePageClient(issue, pageIndex));

        webViews.put(pageIndex, webView);

        loadPage(pageIndex);

        container.addView(webView);

        return webView;
    }

    @Override
    public int getCount() {
        return issue.getArticles().size();
    }

    public void reloadAllPages() {
        for (int wvIndex = 0; wvIndex < webViews.size(); wvIndex++) {
            // keyAt walks the stored indices rather than 0..size-1, because live pages need not
            // start at 0. With pages 4, 5 and 6 alive, the keys are 4, 5 and 6.
            loadPage(webViews.keyAt(wvIndex));
        }
    }

    public void reloadPage(int pageIndex) {
        if (webViews.get(pageIndex) != null) {
            loadPage(pageIndex);
        }
    }

    public void notifyPageSelected(int pageIndex) {
        if (pageIndex >= issue.getArticles().size()) {
            AppLog.INSTANCE.log("NOART");
        } else if (issue.getCurrentArticle().getIndex() != -1 && webViews.get(issue.getCurrentArticle().getIndex()) != null) {
            webViews.get(issue.getCurrentArticle().getIndex()).notifyVisible();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int pageIndex, Object object) {
        ArticleWebView webView = (ArticleWebView) object;
        container.removeView(webView);
        webView.destroy();
        // Removing the entry keeps later reloads from touching a destroyed view.
        webViews.remove(pageIndex);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
