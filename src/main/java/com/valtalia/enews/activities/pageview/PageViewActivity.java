/*
 * Base activity for the page reader: it loads an issue, builds the toolbar, a sliding bottom panel
 * holding the scrubber adapter, and a pager supplied by subclasses, and keeps the shared
 * PageHistory in step with pauses, resumes and jumps. Subclasses supply the pager, adapter,
 * content binding and page positioning, and the methods that read issue need loadIssue to have
 * run. Panel and action bar are shown and hidden together, and a touch listener on pageView
 * switches between bringing them back and passing clicks through. Each instance broadcasts a
 * random token at creation, and any instance with a registered receiver that gets a different
 * token finishes.
 */
package com.valtalia.enews.activities.pageview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.valtalia.enews.activities.archive.ArchiveActivity_;
import com.valtalia.enews.activities.articleview.ArticleViewActivity_;
import com.valtalia.enews.activities.narticleview.NewArticlePageActivity_;
import com.valtalia.enews.activities.narticleview.NewArticleViewActivity_;
import com.valtalia.enews.activities.pageview.scrubber.Scrubber;
import com.valtalia.enews.activities.pageview.scrubber.ScrubberContainer;
import com.valtalia.enews.activities.pageview.thirdparty.slidinguppanel.SlidingUpPanelLayout;
import com.valtalia.enews.protocol.internal.IssueManager;

import app.article.Issue;
import app.article.PageInfo;
import app.article.PageList;
import app.cache.PageImageCache;
import core.reader.app.cache.nav.NavigationHelper;
import app.notify.Notifier;
import app.notify.PageDownloadListener;
import app.history.HistoryManager;
import app.history.PageViewEvent;
import app.history.PageViewEventJsonConverter;
import app.history.Publication;
import app.history.SessionInfo;
import app.settings.AppSettings;
import app.core.lifecycle.tracking.ActivityTracker;
import app.lib.core.tracking.AppLog;
import app.util.DeviceInfo;
import app.reader.core.session.SelectionState;
import core.reader.app.web.BaseCookieActivity;
import com.trab.news.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

public abstract class PageViewActivity extends BaseCookieActivity implements PageDownloadListener, ScrubberContainer {

	protected static final String TAG = PageViewActivity.class.getName();

	/**
	 * Read once in onCreate from the configuration; isLandscape is its negation.
	 */
	private boolean portrait;

	protected Issue issue;

	protected Scrubber contentAdapter;

	protected SlidingUpPanelLayout slidingPanel;

	protected FrameLayout rootLayout;

	protected ViewPager viewPager;

	protected View pageView;

	private SlidingPanelController helper;

	/**
	 * Restored in onCreate from the saved bundle, defaulting to true when the keys are absent.
	 */
	protected boolean actionBarShowing = true;
	protected boolean scrubberShowing = true;

	protected String issueId;

	/**
	 * When non-empty, the home button starts an intent with this action instead of going back.
	 */
	protected String action;

	protected MenuItem addBookmarkItem;
	protected MenuItem shareItem;
	protected MenuItem backItem;
	protected boolean shouldRedirect;
	/**
	 * Set by launchArticle and consumed by the next onPause, which then skips the spread-to-page
	 * conversion and clears it.
	 */
	private boolean skipPause = false;
	private BroadcastReceiver stateReceiver;
	private Handler handler;
	/**
	 * Identifies this instance in the page view broadcast, so its own announcement does not finish
	 * it.
	 */
	private UUID instanceToken = UUID.randomUUID();


	/**
	 * Acts only when issue and the action bar are non-null and the bar shows. After hiding it installs the
	 * panel touch listener, so the next touch on pageView brings the panel and bar back.
	 */
	protected void hideActionBar() {
		if (null != issue && null != getSupportActionBar() && getSupportActionBar().isShowing()) {
			getSupportActionBar().hide();
			installPanelTouch();
		}
	}

	protected void collapseAndHide() {
		if (issue != null) {
			collapsePanel();
			hideActionBar();
		}
	}

	/**
	 * Digital issues never change panel state here; issue must be non-null.
	 */
	protected void collapsePanel() {
		if (!issue.isDigital() && slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
			slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		}
	}

	public boolean isLandscape() {
		return !portrait;
	}

	public boolean isPortrait() {
		return portrait;
	}

	@Override
	public Context getContext() {
		return this;
	}

	protected void openArchive() {
		ArchiveActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).start();
	}

	/**
	 * Needs issue and rootLayout set first. The adapter is created only after the slide listener
	 * exists and is handed to the controller, and initPager runs before the adapter is added to
	 * the panel.
	 */
	protected void initViews() {
		setupToolbar();

		String settingsTitle = AppSettings.INSTANCE.getSettings().getPageViewCustomTitle();
		if (settingsTitle == null || settingsTitle.trim().isEmpty()) {
			setTitle(issue.getTitle());
		} else {
			setTitle(settingsTitle);
		}

		slidingPanel = rootLayout.findViewById(R.id.sliding_layout);
		if (issue.hasModelDimensions()) {
			// Issues with model dimensions get top padding of the section tab height plus 4
			// pixels.
			slidingPanel.setPadding(0, getResources().getDimensionPixelSize(R.dimen.n_article_section_tab_height) + 4, 0, 0);
		}
		slidingPanel.setEnableDragViewTouchEvents(true);

		helper = new SlidingPanelController(issue, new WeakReference<Context>(getApplicationContext()), slidingPanel);
		slidingPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View view, float v) {
				// Scale follows the slide only above the anchor point; the anchored and collapsed
				// callbacks fix it at the anchor point.
				if (v > slidingPanel.getAnchorPoint()) {
					contentAdapter.setScale(v);
				}
			}

			@Override
			public void onPanelHidden(View view) {
				Log.d(TAG, "onPanelHidden");
			}

			@Override
			public void onPanelAnchored(View view) {
				Log.d(TAG, "onPanelAnchored");
				contentAdapter.setScale(slidingPanel.getAnchorPoint());
				Button sliderButton = view.findViewById(R.id.slider_button_image);
				sliderButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_up));
			}

			@Override
			public void onPanelCollapsed(View view) {
				Log.d(TAG, "onPanelCollapsed");
				contentAdapter.setScale(slidingPanel.getAnchorPoint());
				hideActionBar();
			}

			@Override
			public void onPanelExpanded(View view) {
				Log.d(TAG, "onPanelExpanded");
				Button sliderButton = view.findViewById(R.id.slider_button_image);
				sliderButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.ic_down));
			}
		});
		slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		contentAdapter = createAdapter();
		helper.setPageAdapter(contentAdapter);

		IntentFilter filter = new IntentFilter("com.valtalia.enews.activities.pageview");
		// A newer page view announces itself with its own token; older ones close.
		stateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent.hasExtra("token") && !instanceToken.equals(intent.getSerializableExtra("token"))) {
					Log.d(TAG, "clearing the pageview activity from stack.....");
					finish();
				}
			}
		};
		// Unregistered in onDestroy; if initViews never ran, stateReceiver stays null and nothing
		// is unregistered.
		LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, filter);
		initPager();
		addContentToPanel();
	}

	/**
	 * createAdapter must return a View, because the adapter is cast to one here.
	 */
	private void addContentToPanel() {
		((LinearLayout) slidingPanel.findViewById(R.id.sliding_content)).addView((View) contentAdapter);
	}

	private void setupToolbar() {
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		// && binds tighter than ||. The bar is hidden when remote settings are disabled, or when the
		// top bar is not always visible and the issue has no model dimensions.
		if(!AppSettings.INSTANCE.createRemoteSettings(this, issue).isTopMenuShowAtOpening() || !issue.isTopBarAlwaysVisible() && !issue.hasModelDimensions()){
			getSupportActionBar().hide();
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		if(AppSettings.INSTANCE.getSettings().isShowCustomHomeButton()){
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.home);
		}
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

	/**
	 * Swaps in the pass-through listener so touches on pageView stop reopening the bars once they
	 * show.
	 */
	protected void showActionBar() {
		if (null != getSupportActionBar() && !getSupportActionBar().isShowing()) {
			attachTouchClickListener();
			getSupportActionBar().show();
		}
	}

	protected void openArticle() {
		launchArticle(false, false);
	}

	protected void showPanelAndBar() {
		if (issue != null) {
			anchorPanel();
			showActionBar();
		}
	}

	protected void anchorPanel() {
		if (!issue.isDigital() && slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.ANCHORED) {
			slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
		}
	}

	/**
	 * Switches only between anchored and expanded; a collapsed or other state is left unchanged.
	 */
	public void togglePanel() {
		if (slidingPanel != null) {
			SlidingUpPanelLayout.PanelState panelState = slidingPanel.getPanelState();
			Log.d(TAG, "sliding button state:" + panelState.name());
			if (panelState == SlidingUpPanelLayout.PanelState.ANCHORED) {
				slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
			} else if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
				slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
			}
		}
	}

	/**
	 * Uses the action bar's isShowing to choose between collapsing and hiding, or anchoring and showing. A null bar
	 * always takes the show branch.
	 */
	protected void toggleBars() {
		if (getSupportActionBar() != null && getSupportActionBar().isShowing()) {
			collapseAndHide();
		} else {
			showPanelAndBar();
		}
	}

	/**
	 * Both branches go through collapsePanel or anchorPanel, so digital issues see no change.
	 */
	protected void togglePanelCollapsed() {
		if (slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
			collapsePanel();
		} else {
			anchorPanel();
		}
	}

	@Override
	public void skipNextScroll() {
	}

	@Override
	public void onPageDownloaded(String issueId, final int page) {
		if (issueId.equals(this.issue.getBasePath())) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing()) {
						onPageUpdate(page);
					}
				}
			});
		}
	}

	protected abstract void onPageUpdate(int page);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The token broadcast goes out before this instance registers its receiver in initViews,
		// so earlier page views finish while this one survives.
		super.onCreate(savedInstanceState);
		handler = new Handler();
		Intent pageviewIntent = new Intent("com.valtalia.enews.activities.pageview");
		pageviewIntent.putExtra("token", instanceToken);
		LocalBroadcastManager.getInstance(this).sendBroadcast(pageviewIntent);
		AppLog.INSTANCE.init();
		portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		Notifier.addPageListener(this);
		((IssueManager) IssueManager.getInstance()).getPageCache().onOrientationChanged(portrait);
		// needsRedirect reads issue, so issue must already be set when this runs.
		shouldRedirect = needsRedirect();

		if (null != savedInstanceState) {
			actionBarShowing = savedInstanceState.getBoolean("mIsActionbarShowing", true);
			scrubberShowing = savedInstanceState.getBoolean("mIsScrubberShowing", true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.n_pageview, menu);
		addBookmarkItem = menu.findItem(R.id.addBookmark);
		addBookmarkItem.setVisible(AppSettings.INSTANCE.getSettings().isBookmarkEnabled());
		backItem = menu.findItem(R.id.backButton);
		PageHistory history = ((IssueManager) IssueManager.getInstance()).getPageCache();
		// The back item appears only while PageHistory holds entries; onResume and
		// restorePageState refresh it later.
		backItem.setVisible(history.hasHistory());
		shareItem = menu.findItem(R.id.contentShare);
		shareItem.setVisible(AppSettings.INSTANCE.getSettings().isContentShareEnabled());
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending handler callbacks so none run on a destroyed activity; helper is released
		// and nulled, so getHelper returns null afterwards.
		handler.removeCallbacksAndMessages(null);
		helper.release();
		helper = null;
		if (stateReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
		}
		Notifier.removePageListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// With an action set, only home is handled and other items do nothing; without one, any
		// item goes back. Either way the selection is reported as consumed.
		if (null != action && !action.isEmpty()) {
			switch (item.getItemId()) {
				case android.R.id.home:
					Intent intent = new Intent();
					intent.setAction(action);
					intent.setPackage(getApplicationContext().getPackageName());
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					break;

				default:
					break;
			}
		} else {
			onBackPressed();
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();

		// In landscape for non-digital issues the current page number is a spread index, so it is
		// turned into the spread's first page before being stashed. Example: with pages 1-2 and
		// 3-4 paired, spread 2 becomes page 3.
		if (!issue.isDigital() && !isPortrait() && !skipPause) {
			int pageIndex = PageIndexCalculator.toPageIndex(issue, issue.getCurrentPage().getPageNumber());
			issue.showPage(pageIndex);
		}
		skipPause = false;
		((IssueManager) IssueManager.getInstance()).getPageCache().setPendingPage(issue.getCurrentPage().getPageNumber());
	}

	@Override
	protected void onResume() {
		super.onResume();

		PageHistory history = ((IssueManager) IssueManager.getInstance()).getPageCache();
		// The orientation goes in first so restorePendingPage compares pending and current pages
		// in the same index system.
		history.onOrientationChanged(portrait);
        history.restorePendingPage();

		if (!issue.isDigital() && !isPortrait()) {
			// Reverses the pause conversion: page 3 becomes spread 2 again for non-digital issues
			// in landscape.
			issue.showPage(PageIndexCalculator.findSpreadIndex(issue, issue.getCurrentPage().getPageNumber()));
		}

		if (backItem != null) {
			backItem.setVisible(history.hasHistory());
		}
		setCurrentPage(issue.getCurrentPage().getPageNumber());

		// Window touches and the panel are enabled again on every resume.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		slidingPanel.setEnabled(true);
	}

	protected void reloadContent() {
		bindContent();
	}

	@Override
	public void onThumbnailClicked(int pageNumber) {
		// Subclass hooks bracket the jump.
		beforePageChange();
		setRestoredPage(pageNumber);
		afterPageChange();
	}

	/**
	 * pageNumber is a page index; in landscape for non-digital issues it is turned into the spread
	 * holding it before the pager moves.
	 */
	private void setRestoredPage(int pageNumber) {
		if (issue.isDigital() || portrait) {
			setCurrentPage(pageNumber);
		} else {
			int spreadIndex = PageIndexCalculator.findSpreadIndex(issue, pageNumber);
			setCurrentPage(spreadIndex);
		}
	}

	protected void loadIssue() {
		PageImageCache pageCache = PageImageCache.INSTANCE;
		// The image cache for this issue is cleared before the issue is fetched.
		pageCache.clearIssueCache(issueId);
		issue = IssueManager.getInstance().getIssue(issueId);
		try {
			if (issue.hasModelDimensions()) {
				SelectionState.INSTANCE.setSelection(issue, SelectionState.INSTANCE.getSelectedSection(), SelectionState.INSTANCE.getSelectedIndex());
			}
		} catch (NullPointerException npe) {
			// Example: a null issueId gives "IssueId is null in" plus TAG; a null issue with a
			// known id gives "Issue" followed directly by the id. The exception is rethrown after
			// reporting.
			StringBuilder sb = new StringBuilder();
			String issueName = "Issue";
			if (issueId == null) {
				issueName = "IssueId";
			}
			sb.append(issueName);
			if (issue == null) {
				if (issueId != null) {
					sb.append(issueId);
				}
			} else {
				sb.append(issue.getTitle()).append(" Date : ").append(issue.getIssueName());
			}
			String message = sb.append(" is null in ").append(TAG).toString();
			Log.e(TAG, issueName + " is null", npe);
			ActivityTracker.INSTANCE.trackError("0", message, npe);
			throw npe;
		}
		PageViewEvent event = new PageViewEvent(HistoryManager.getInstance().getEventCode("pageview"),
				DeviceInfo.getId(getContext()),
				new Publication(issue.getTitle(), issue.getIssueName(), issue.getIssueStore().getName(),
						issue.getBasePath(), issue.getBasePath()), new SessionInfo("", ""));
		// The event is stored only when reading history is enabled, but it is always sent to
		// Notifier.
		if(AppSettings.INSTANCE.getSettings().isReadingHistoryEnabled()) {
			HistoryManager.getInstance().record(event, new PageViewEventJsonConverter());
		}
		Notifier.notifyObjectChanged(event);
		// Reopening the same issue keeps its history and only refetches; another issue resets
		// history with the navigation history setting.
		if(issueId.equals(((IssueManager) IssueManager.getInstance()).getPageCache().getIssueId())) {
			((IssueManager) IssueManager.getInstance()).getPageCache().fetchIssue();
		} else {
			boolean keepHistory = AppSettings.INSTANCE.getSettings().isNavigationHistoryEnabled();
			((IssueManager) IssueManager.getInstance()).getPageCache().resetForIssue(issueId, keepHistory);
		}
	}

	/**
	 * Pops one entry and moves there. backItem must exist, so the options menu has to be created
	 * first.
	 */
	protected void restorePageState() {
        PageHistory history = ((IssueManager) IssueManager.getInstance()).getPageCache();
        if (history.hasHistory()) {
            int index = history.popHistory();
			setRestoredPage(index);
		}
		backItem.setVisible(history.hasHistory());
	}

	protected void shareContent() {
		Log.d(TAG, "content share selected");
		new ShareImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Gathers page image URIs on a pool thread and builds the share chooser on the UI thread.
	 */
	private class ShareImagesTask extends AsyncTask<Void, Void, ArrayList<Uri>> {

		@Override
		protected ArrayList<Uri> doInBackground(Void... params) {
			return collectScaledImageUris();
		}

		@Override
		protected void onPostExecute(ArrayList<Uri> imageUris) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);
			// The stream extra is added only when at least one cached page has a scaled image; the
			// text is still shared without images.
			if (!imageUris.isEmpty()) {
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
			}
			intent.putExtra(Intent.EXTRA_SUBJECT, issue.getTitle());
			String shareMessage = String.format(getString(R.string.share_text), issue.getPubDate(), issue.getTitle());
            String settingsShareText = AppSettings.INSTANCE.getSettings().getShareContentLink();
            // The link setting is appended after a newline even when it is empty or null, in which
            // case "null" is appended.
            shareMessage += '\n' + settingsShareText;
			intent.putExtra(Intent.EXTRA_TEXT, (CharSequence) shareMessage);
			intent.setType("image/*");
			PageViewActivity.this.startActivity(Intent.createChooser(intent, getString(R.string.share)));
		}

		private ArrayList<Uri> collectScaledImageUris() {
			Log.d(TAG, "creating scaled image task started....");
			PageImageCache imageCache = PageImageCache.INSTANCE;
			ArrayList<Uri> images = new ArrayList<>();

			// Only pages whose numbers are in the image cache are offered, not every page of the
			// issue.
			for (int pageNumber : imageCache.getPageNumbers()) {
				PageInfo page = issue.getPages().get(pageNumber);
				Uri uri = PageImageCache.INSTANCE.getScaledImageUri(issue, page);
				if (uri != null) {
					images.add(uri);
				}
			}

			return images;
		}
	}

	/**
	 * Every touch action, not just up, brings back panel and bar and is consumed. showActionBar
	 * then replaces this listener, so it fires once per hide.
	 */
	public void installPanelTouch() {
		pageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.performClick();
				}
				showPanelAndBar();
				return true;
			}
		});
	}

	private void attachTouchClickListener() {
		pageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.performClick();
				}
				// Returning false leaves the event to pageView's other handling.
				return false;
			}
		});
	}

	protected SlidingPanelController getHelper() {
		return helper;
	}

	protected abstract void beforePageChange();

	protected abstract void afterPageChange();

	protected abstract void initPager();

	protected abstract void setCurrentPage(int position);

	private boolean needsRedirect() {
		// && binds tighter than ||: an issue with articles redirects when it is non-digital, or
		// when its article index is on and navigation is not required.
		return (issue.getArticles().size() > 0) &&
				(issue.isArticleIndexEnabled() && !NavigationHelper.isNavigationRequired(this) || !issue.isDigital());
	}

	public void launchArticle(boolean skipFullScreenCheck, boolean isReturnToView) {
		// Stored so the next onPause skips converting a landscape spread to a page index.
		skipPause = skipFullScreenCheck;
		if (issue.hasModelDimensions()) {
			// Smart devices returning to a view open the article page activity; the rest open the
			// article view, and issues without model dimensions use the older article view.
			if (getResources().getBoolean(R.bool.isSmart) && isReturnToView) {
				NewArticlePageActivity_.intentFor(this).withIssueId(issue.getBasePath())
						.withParentActivity(action).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
			} else {
				NewArticleViewActivity_.intentFor(this).withIssueId(issue.getBasePath())
						.withParentActivity(action).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
			}
		} else {
			ArticleViewActivity_.createBuilder(this).withIssueId(issue.getBasePath())
					.withParentActivity(action).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
		}
	}

	protected abstract Scrubber createAdapter();

	protected abstract void bindContent();

	public void openArticleById(String id) {
		// Searches all pages in all groups and stops at the first id match; no match leaves the
		// view unchanged.
		for (int g = 0; g < issue.getPageGroups().size(); g++) {
			PageList group = issue.getPageGroups().get(g);
			for (int p = 0; p < group.getSize(); p++) {
				PageInfo page = group.getPage(p);
				if (id.equals(page.getId())) {
					scrollToArticle(page);
					return;
				}
			}
		}
	}

	private void scrollToArticle(final PageInfo page) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((IssueManager) IssueManager.getInstance()).getPageCache().storeCurrentPage();
				setCurrentPage(page.getPageNumber());
			}
		});
	}
}
