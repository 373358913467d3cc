/*
 * Contract for opening an issue as pages or as articles from an activity.
 */
package app.core;

import android.app.Activity;

import app.article.Issue;

public interface ArticleNavigator {
    void openPageView(Issue selected, Activity activity, String parentActivity, boolean startWithPageView);

    void openArticle(Issue selected, Activity activity, String parentActivity, boolean startWithPageView);
}
