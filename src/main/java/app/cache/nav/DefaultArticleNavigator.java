/*
 * Picks the screen that opens an issue: the page view or one of two article views. openArticle
 * falls back to the page view when the activity prefers it, when the article index is disabled, or
 * when the issue has no articles. Otherwise an issue with articles JSON goes to the newer article
 * view and the rest go to the older one. In both methods, startWithPageView only chooses between
 * the two page-view launchers.
 */
package app.cache.nav;

import android.app.Activity;

import com.valtalia.enews.activities.articleview.ArticleViewActivity_;
import com.valtalia.enews.activities.narticleview.NewArticleViewActivity_;
import com.valtalia.enews.activities.pageview.digital.DigitalPageViewActivity;

import app.article.Issue;
import app.core.ArticleNavigator;

public class DefaultArticleNavigator implements ArticleNavigator {

    /**
     * Creates concrete implementation of article navigator.
     */
    public static ArticleNavigator create() {
        // Returns a fresh instance on each call, and the class keeps no state.
        return new DefaultArticleNavigator();
    }

    @Override
    public void openArticle(Issue selected, Activity activity, String parentActivity, boolean startWithPageView) {
        // The checks short-circuit left to right, so the article list is only sized when the
        // policy allows articles and the index is enabled.
        if (ArticleViewPolicy.prefersPageView(activity) || !selected.isArticleIndexEnabled() || selected.getArticles().size() == 0) {
            // false uses launchPageView and true uses launchPageViewDefault; openPageView below
            // applies the same mapping.
            if (!startWithPageView) {
                DigitalPageViewActivity.launchPageView(selected, activity, parentActivity);
            } else {
                DigitalPageViewActivity.launchPageViewDefault(selected, activity, parentActivity);
            }
        } else if (selected.hasArticlesJson()) {
            //New articles
            NewArticleViewActivity_.intentFor(activity).withIssueId(selected.getBasePath()).withParentActivity(parentActivity).start();
        } else {
            //Old articles
            ArticleViewActivity_.createBuilder(activity).withIssueId(selected.getBasePath()).withParentActivity(parentActivity).start();
        }
    }

    @Override
    public void openPageView(Issue selected, Activity activity, String parentActivity, boolean startWithPageView) {
        if (!startWithPageView) {
            DigitalPageViewActivity.launchPageView(selected, activity, parentActivity);
        } else {
            DigitalPageViewActivity.launchPageViewDefault(selected, activity, parentActivity);
        }
    }
}
