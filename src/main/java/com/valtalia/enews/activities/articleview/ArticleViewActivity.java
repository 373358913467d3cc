/*
 * Hosts the article list, the optional article pager and the navigation toggle, and serves as the
 * listener for all three. In onCreate the issue is looked up from issueId, and syncSelectedArticle
 * swaps a placeholder current article for the real one, both on create and on resume. Selecting an
 * article updates the issue. It then either scrolls the pager and list, or starts a separate
 * article page activity when the layout has no pager. Start, stop, new-intent and destroy events
 * go to ActivityTracker.
 */
package com.valtalia.enews.activities.articleview;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import app.article.ArticleSummary;
import app.article.Issue;
import app.settings.AppSettings;
import app.core.lifecycle.tracking.ActivityTracker;

import com.valtalia.enews.protocol.internal.IssueManager;

public class ArticleViewActivity extends Activity implements ArticleListBaseFragment.OnArticleSelectedListener,
        ArticlePagerFragment.ArticleSelectedListener, NavigationToggleFragment.NavigationCallback {
    protected String issueId;
    protected String parentActivity;
    ArticleFragment articleFragment;
    ArticleListBaseFragment navigationFragment;
    ArticlePagerFragment pagerFragment;
    private Issue issue;

    private void syncSelectedArticle() {
        ArticleSummary currentSearch = issue.getCurrentArticle();
        // A placeholder is swapped for the real summary at its index in the article list. For
        // example, a placeholder with index 5 becomes getArticles().get(5) and is made current.
        if (currentSearch.isPlaceholder()) {
            currentSearch = issue.getArticles().get(currentSearch.getIndex());
            issue.changeArticle(currentSearch);
        }
    }

    @Override
    public void onArticleSelected(ArticleSummary article) {
        issue.changeArticle(article);

        Fragment pagerFragment = this.pagerFragment;
        // isInLayout is true only for a pager declared in the layout. Otherwise the article opens
        // in its own activity, which is given the issue id and the parent.
        if (pagerFragment != null && pagerFragment.isInLayout()) {
            navigationFragment.selectArticle(article);
            this.pagerFragment.showArticle(article);
        } else {
            ArticlePageActivity_.createBuilder(this)
                    .withIssueId(issueId)
                    .withParentActivity(parentActivity)
                    .start();
        }
    }

    @Override
    public void showNavigation() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.show(navigationFragment);
        // NavigationToggleFragment calls this and hideNavigation to match the list's visibility to
        // its toggle state.
        transaction.commit();
    }

    @Override
    public void hideNavigation() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(navigationFragment);
        transaction.commit();
    }

    public void launchArticleIntent() {

        Intent launchIntent = new Intent();
        // parentActivity is used as the intent action, and resolution is limited to this app's
        // package. The flags reuse a matching activity already on the stack and clear everything
        // above it.
        launchIntent.setAction(parentActivity);
        launchIntent.setPackage(getApplicationContext().getPackageName());
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(launchIntent);
    }

    protected void refreshViews() {
        // issueId and parentActivity must be set before this runs.
        articleFragment.loadArticle(issueId, parentActivity);
        // The pager gets the issue only when it is part of the layout, the same check
        // onArticleSelected uses.
        navigationFragment.loadIssue(issueId);
        Fragment pagerFragment = this.pagerFragment;
        if (pagerFragment != null && pagerFragment.isInLayout()) {
            this.pagerFragment.loadIssue(issueId);
        }

        if (getActionBar() != null) {
            getActionBar().setDisplayShowHomeEnabled(!AppSettings.INSTANCE.getSettings().isTopMenuAppIconHidden());
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        issue = IssueManager.getInstance().getIssue(issueId);
        syncSelectedArticle();
    }

    @Override
    protected void onDestroy() {
        // Destruction is reported before super.onDestroy, whereas onStart and onStop report after
        // super.
        ActivityTracker.INSTANCE.onActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        ActivityTracker.INSTANCE.onActivityNewIntent(this, newIntent);
        super.onNewIntent(newIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the placeholder sync so that a placeholder set while the activity was away is
        // resolved before it shows again.
        syncSelectedArticle();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.INSTANCE.onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.INSTANCE.onActivityStopped(this);
    }
}
