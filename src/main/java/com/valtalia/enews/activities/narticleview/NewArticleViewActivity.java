/*
 * Hosts the article list navigator and, in a two-pane layout, an ArticleFragment for one issue.
 * loadData loads the issue and fixes a placeholder current article; setupView, which reads the
 * loaded issue, then wires the fragments, toolbar and floating buttons. Selecting an article sets
 * the issue's current article, then either scrolls the in-layout fragment or starts
 * NewArticlePageActivity_. Full screen views are added to and removed from the content frame, and
 * Back leaves full screen before leaving the activity.
 */
package com.valtalia.enews.activities.narticleview;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenCallback;
import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenManager;
import com.valtalia.enews.activities.thumbnailview.ThumbnailViewActivity_;
import com.valtalia.enews.protocol.internal.IssueManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import app.article.Article;
import app.article.ArticleSummary;
import app.article.Issue;
import app.cache.nav.DefaultArticleNavigator;
import app.core.ArticleNavigator;
import app.resource.Drawables;
import app.resource.IdResources;
import app.resource.Strings;
import app.settings.AppSettings;
import app.core.lifecycle.tracking.ActivityTracker;
import app.reader.core.session.SelectionState;

@SuppressWarnings("JavadocReference")
public class NewArticleViewActivity extends AppCompatActivity implements ArticleSelectionListener, FullScreenCallback {
	private static final String TAG = NewArticleViewActivity.class.getName();

	/**
	 * Issue base path, used as the key for IssueManager and passed to both fragments.
	 */
	protected String issueId;

	/**
	 * Intent action used for up navigation and passed on to other views as their parent.
	 */
	protected String homeAction;

	ArticleListFragment navigator;

	ArticleFragment articleFragment;

	private Issue session;

	private void setupFloatingButtons() {
		FloatingActionButton pages, thumbs, list;
		pages = (FloatingActionButton) findViewById(IdResources.floating_page_view);
		thumbs = (FloatingActionButton) findViewById(IdResources.floating_thumbnail);
		list = (FloatingActionButton) findViewById(IdResources.floating_article_list);
		// The list button stays disabled; only the thumbnail and page buttons navigate.
		list.setEnabled(false);

		thumbs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openThumbnailView();
				resetFloatingButton((FloatingActionButton) findViewById(IdResources.floating_root_button));
			}
		});

		pages.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				// Opening the page view finishes this activity. The thumbnail button keeps it and
				// collapses the floating menu.
				ArticleNavigator navigator = DefaultArticleNavigator.create();
				navigator.openPageView(session, NewArticleViewActivity.this, homeAction, false);
				finish();
			}
		});
	}

	private void openThumbnailView() {
		ThumbnailViewActivity_.IntentBuilder_ intentBuilder = ThumbnailViewActivity_.intentFor(this);
		// Brings an existing thumbnail activity to the front instead of stacking a new one.
		intentBuilder.flags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intentBuilder.withIssueId(session.getBasePath()).withParentActivity(homeAction).start();
	}

	/**
	 * A placeholder current article is replaced by the issue's article at the same index. A
	 * NullPointerException is logged and reported with the part that was null, then rethrown. For
	 * example, with session null and issueId "abc", currentArticle is still null, so the message
	 * reads "currentArticleabc is null in NewArticleViewActivity".
	 */
	private void checkCurrentArticle() {
		ArticleSummary currentArticle = null;
		try {
			currentArticle = session.getCurrentArticle();
			if (currentArticle.isPlaceholder()) {
				session.changeArticle(session.getArticles().get(currentArticle.getIndex()));
			}
		} catch (NullPointerException ex) {
			String errorParts = issueId == null ? "IssueId" :
					currentArticle == null ? "currentArticle" : "Issue";

			String msg = errorParts + (session == null ? issueId != null ? issueId : "" : session.getTitle() + " Date : " +
					session.getIssueName()) + " is null in NewArticleViewActivity";

			Log.e(TAG, errorParts + " is null", ex);
			ActivityTracker.INSTANCE.trackError("0", msg, ex);

			throw ex;
		}
	}

	/**
	 * Adds a view to the full screen content frame
	 *
	 * @param v The view to add to full screen
	 */
	@Override
	public void addToFullScreen(View v) {
		FrameLayout content = (FrameLayout) findViewById(IdResources.content_frame);
		ViewParent vp = v.getParent();

		// A view with a parent cannot be added elsewhere, so its old parent is emptied. That
		// removes all of the parent's children, not only v.
		if (vp != null) {
			((ViewGroup) vp).removeAllViews();
		}

		// Animates the view as it enters the frame.
		content.setLayoutTransition(new LayoutTransition());
		content.addView(v);
	}

	@Override
	public void clearOverlay() {
		// Needs articleFragment's adapter; ArticleFragment calls this only after creating it.
		FullScreenManager.INSTANCE.init(this, articleFragment.getPagerAdapter());
	}

	@Override
	public void onBackPressed() {
		if (FullScreenManager.INSTANCE.isFullScreen()) {
			// While in full screen, Back notifies FullScreenManager instead of closing the
			// activity.
			FullScreenManager.INSTANCE.notifyPageChanged();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		ActivityTracker.INSTANCE.onActivityDestroyed(this);
		// Clears the FullScreenManager state set up in clearOverlay.
		FullScreenManager.INSTANCE.reset();

		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		ActivityTracker.INSTANCE.onActivityNewIntent(this, intent);
		super.onNewIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up starts homeAction inside this package. CLEAR_TOP with SINGLE_TOP reuses an instance
		// already in the stack. Every item is reported as handled.
		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent();
			intent.setAction(homeAction);
			intent.setPackage(getApplicationContext().getPackageName());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		return true;
	}

	@Override
	protected void onPause() {
		// Stores the current article id in SelectionState, but only for issues with article JSON.
		if(session.hasArticlesJson())
    		SelectionState.INSTANCE.setSelectedArticleId(session.getCurrentArticle().getArticleId());
    	super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks on every resume, so a placeholder is replaced before the user sees it.
		checkCurrentArticle();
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

	public void toggleDrawer() {
		DrawerLayout drawer = (DrawerLayout) findViewById(IdResources.drawer_layout);
		if (drawer.isDrawerOpen(Gravity.START)) {
			drawer.closeDrawer(Gravity.START);
		} else {
			drawer.openDrawer(Gravity.START);
		}
	}

	@SuppressWarnings("ResourceType")
	@Override
	public void removeFromFullScreen(View v) {
		FrameLayout content = findViewById(IdResources.content_frame);
		// Removes the view tagged "darkOverLay" along with v, if present.
		View darkOverlay = content.findViewWithTag("darkOverLay");

		if (darkOverlay != null) {
			content.removeView(darkOverlay);
		}

		content.removeView(v);
	}

	protected void setupView() {
		navigator.loadIssue(issueId);

		// check if it is only the navigator or if the whole page is loaded
		if (articleFragment != null && articleFragment.isInLayout()) {
			articleFragment.loadIssue(issueId);
		}

		Toolbar toolbar = findViewById(IdResources.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		if (AppSettings.INSTANCE.getSettings().isShowCustomHomeButton())
			getSupportActionBar().setHomeAsUpIndicator(Drawables.home);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// The floating menu exists only for issues with article JSON. The root button's tag holds
		// its state: the collapsed or open string.
		if (session.hasArticlesJson()) {
			final FloatingActionButton rootButton = (FloatingActionButton) findViewById(IdResources.floating_root_button);
			rootButton.setVisibility(View.VISIBLE);
			rootButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (getString(Strings.floating_button_collapsed).equals(rootButton.getTag())) {
						rootButton.setImageDrawable(ContextCompat.getDrawable(NewArticleViewActivity.this, Drawables.ic_closeplus));
						rootButton.setTag(getString(Strings.floating_button_open));
						// False shows the child buttons, because setFloatingButtonsVisible inverts
						// its argument.
						setFloatingButtonsVisible(false);
					} else {
						resetFloatingButton(rootButton);
					}
				}
			});

			// Starting in the collapsed state hides the child buttons.
			if (getString(Strings.floating_button_collapsed).equals(rootButton.getTag())) {
				setFloatingButtonsVisible(true);
			}
			setupFloatingButtons();
		}
	}

	@SuppressWarnings("unused")
	protected void loadData() {
		session = IssueManager.getInstance().getIssue(issueId);
		checkCurrentArticle();
		// Re-applies the saved section and index to this issue.
		if(session.hasArticlesJson())
    		SelectionState.INSTANCE.setSelection(session, SelectionState.INSTANCE.getSelectedSection(),
    			SelectionState.INSTANCE.getSelectedIndex());
	}

	private void resetFloatingButton(FloatingActionButton rootButton) {
		rootButton.setImageDrawable(ContextCompat.getDrawable(NewArticleViewActivity.this, Drawables.ic_plus));
		rootButton.setTag(getString(Strings.floating_button_collapsed));
		setFloatingButtonsVisible(true);
	}

	/**
	 * Inverted flag: true hides the three buttons (GONE), false shows them.
	 */
	private void setFloatingButtonsVisible(boolean show) {
		View pages, thumbs, list;
		pages = findViewById(IdResources.floating_page_view);
		thumbs = findViewById(IdResources.floating_thumbnail);
		list = findViewById(IdResources.floating_article_list);

		pages.setVisibility(show ? View.GONE : View.VISIBLE);
		thumbs.setVisibility(show ? View.GONE : View.VISIBLE);
		list.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onArticleSelected(Article article, boolean shouldScroll) {
		ArticleSummary summary = session.findArticle(article.getArticleId());
		session.changeArticle(summary);

		// In two-pane mode the list refreshes its selection and the pager scrolls. Otherwise a
		// page activity is started for the issue.
		if (articleFragment != null && articleFragment.isInLayout()) {
			navigator.refreshSelection(shouldScroll);
			articleFragment.scrollToArticle(summary);
		} else {
			NewArticlePageActivity_.intentFor(this).withIssueId(issueId).withParentActivity(homeAction).start();
		}
	}
}
