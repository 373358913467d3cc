/*
 * Shared base for the article screens. Subclasses fill issueId and parentActivity from the
 * launching intent, and onCreate then looks up the matching Issue. Articles reported through
 * onArticleSelected become that Issue's current article. Start, stop, new-intent and destroy
 * events are passed to ActivityTracker, and returnToParent goes back to the screen named by
 * parentActivity.
 */
package com.valtalia.enews.activities.articleview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valtalia.enews.protocol.internal.IssueManager;

import app.article.ArticleSummary;
import app.article.Issue;
import app.settings.AppSettings;
import app.core.lifecycle.tracking.ActivityTracker;

public class ArticleBaseActivity extends Activity implements ArticlePagerFragment.ArticleSelectedListener {

	protected String parentActivity;

	protected String issueId;

	private Issue index;

	ArticlePagerFragment pageFragment;

	/**
	 * Builds an implicit intent whose action is the parentActivity string, limited to this app's
	 * package. CLEAR_TOP with SINGLE_TOP brings an existing instance of that screen forward and
	 * closes the activities above it, instead of stacking a new copy.
	 */
	public void returnToParent() {
		Intent i = new Intent();
		i.setAction(this.parentActivity);
		i.setPackage(getApplicationContext().getPackageName());
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(i);
	}

	/**
	 * Needs pageFragment to be set already, since it loads the issue into it. It also shows the
	 * home-as-up arrow and hides the app icon when the settings ask for it.
	 */
	protected void initPageFragment() {
		pageFragment.loadIssue(this.issueId);
		if (this.getActionBar() != null) {
			getActionBar().setDisplayShowHomeEnabled(!AppSettings.INSTANCE.getSettings().isTopMenuAppIconHidden());
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// issueId must be set before this line. The subclasses read it from the intent extras
		// before they call super.onCreate, so the lookup uses the real id.
		this.index = IssueManager.getInstance().getIssue(issueId);

	}

	@Override
	protected void onDestroy() {
		ActivityTracker.INSTANCE.onActivityDestroyed(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {

		ActivityTracker.INSTANCE.onActivityNewIntent(this, intent);
		super.onNewIntent(intent);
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

	@Override
	public void onArticleSelected(ArticleSummary article) {
		this.index.changeArticle(article);

	}

}
