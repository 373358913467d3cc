/*
 * Shows one issue's articles in a swipeable pager, with a top bar for section and page number, a
 * font size popup and a share action. loadIssue must run before onActivityCreated, which builds
 * the pager adapter from the loaded issue. Each page change updates SelectionState and the host
 * activity first, because the host changes the issue's current article, which updatePageInfo then
 * reads. Reading time is charged to the article being left. Download notifications are listened to
 * between onActivityCreated and onDestroyView, and each one reloads the matching page on the UI
 * thread.
 */
package com.valtalia.enews.activities.narticleview;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenCallback;
import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenListener;
import com.github.channguyen.rsv.RangeSliderView;
import com.valtalia.enews.activities.pageview.NonInterceptingViewPager;
import com.valtalia.enews.protocol.internal.IssueManager;
import app.article.Article;
import app.article.ArticleSummary;
import app.article.Issue;
import app.history.ArticleViewEvent;
import app.history.ArticleViewEventJsonConverter;
import app.history.HistoryManager;
import app.history.Publication;
import app.history.SessionInfo;
import app.notify.ArticleDownloadListener;
import app.notify.Notifier;
import app.settings.AppSettings;
import app.resource.Drawables;
import app.resource.IdResources;
import app.resource.Layouts;
import app.resource.Strings;
import app.util.DeviceInfo;
import app.util.DisplayUtils;
import app.reader.core.session.SelectionState;
import app.util.TimeUtils;

public class ArticleFragment extends Fragment implements ArticleDownloadListener {
	private static final String TAG = ArticleFragment.class.getName();
	/**
	 * Index of the article whose labels the top bar last showed, or -1 before any. Labels are
	 * rewritten only when this index changes.
	 */
	private int lastGroupIndex = -1;
	private Issue session;
	protected NonInterceptingViewPager pager;

	private ArticleSelectionListener articleHost;

	protected ArticleTopBarView topBar;
	private NArticlePagerAdapter pagerAdapter;

	private Article currentArticle = null;
	/**
	 * Time the current article started being read. Set on the first article change and reset on
	 * each later one.
	 */
	private long lastReadTimeMillis = -1;

	/**
	 * Only acts when SelectionState has a selection (index not -1) and the current article is
	 * found in the archive.
	 */
	private void shareArticle() {
		int selectedId = SelectionState.INSTANCE.getSelectedIndex();
		if (selectedId != -1) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, session.getTitle());

			String articleId = session.getCurrentArticle().getArticleId();
			Article article = session.getArchive().findByArticleId(articleId);
			if (article != null) {
				String message = "" + String.format(getString(Strings.share_article_text), article.getHeadline()) + "\n\n";
				String targetEpubId = session.getIssueStore().getName();

				// A slash at position 0, or no slash at all, leaves the store name unchanged. For
				// "a/b/issue.epub" the folder "a/b" is kept.
				final int end = targetEpubId.lastIndexOf('/');
				if (end > 0) {
					targetEpubId = targetEpubId.substring(0, end);
				}

				Uri.Builder builder = Uri.parse(targetEpubId + "/" + article.getArticleId() + ".html").buildUpon();
				builder.appendQueryParameter("page", article.getPageId());
				builder.appendQueryParameter("article", article.getArticleId());

				Uri.Builder builder2 = Uri.parse(AppSettings.INSTANCE.getSettings().getShareContentLink()).buildUpon();
				builder2.appendPath("share");

				// For example "Read X\n\n<share link>/share?epub=a/b/42.html?page=p3&article=42";
				// the article URI is appended as-is after "?epub=".
				message += builder2.build().toString() + "?epub=" + builder.build().toString();

				shareIntent.putExtra(Intent.EXTRA_TEXT, (CharSequence) message);
				shareIntent.setType("text/plain");

				Log.d(TAG, "sharing text:" + message);
				startActivity(Intent.createChooser(shareIntent, getString(Strings.share)));
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Inside NewArticlePageActivity_ the right panel of the top bar is hidden.
		if (getActivity() instanceof NewArticlePageActivity_) {
			topBar.hideRightPanel();
		}

		// Paired with the removal in onDestroyView, so each created view registers once.
		Notifier.addArticleDownloadListener(this);

		pagerAdapter = new NArticlePagerAdapter(session, getActivity());
		pager.setAdapter(pagerAdapter);
		// The pager does not restore its own position; onResume sets it from the issue's current
		// article instead.
		pager.setSaveEnabled(false);

		// Must come after the adapter is created, because NewArticleViewActivity.clearOverlay
		// hands this adapter to FullScreenManager.
		if (getActivity() instanceof FullScreenCallback) {
			((FullScreenCallback) getActivity()).clearOverlay();
		}

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				// The pager position is the article's index in the issue archive; indexOfArticle
				// maps the other way in onResume and scrollToArticle.
				Article article = session.getArchive().getArticleAt(position);
				SelectionState.INSTANCE.setSelectedArticleId(article.getArticleId());
				articleHost.onArticleSelected(article, true);
				pagerAdapter.onPageSelected(position);
				updatePageInfo();
				onArticleChanged(article);
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}
		});

		topBar.setActionListener(new ArticleTopBarView.ActionListener() {
			@Override
			public void onAction(View actionView) {
				onToolbarClick(actionView);
			}
		});

		// Fills the top bar for the starting article before any page change.
		updatePageInfo();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		articleHost = (ArticleSelectionListener) getActivity();
		setHasOptionsMenu(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Notifier.removeArticleDownloadListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		final int index = session.getArchive().indexOfArticle(session.getCurrentArticle().getArticleId());
		pager.setCurrentItem(index);
	}

	/**
	 * Moving the slider stores the new index in FontSizeManager and reloads every page, so the
	 * text size changes right away.
	 */
	private void showFontSizePopup(View v) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View popupView = inflater.inflate(Layouts.popup_content, null);

		final PopupWindow popup = new PopupWindow(getActivity());
		RangeSliderView sizeSlider = popupView.findViewById(IdResources.rangeSliderView);
		sizeSlider.setOnSlideListener(new RangeSliderView.OnSlideListener() {
			@Override
			public void onSlide(int index) {
				FontSizeManager.INSTANCE.setFontIndex(index);
				refreshPages();
			}
		});

		sizeSlider.setInitialIndex(FontSizeManager.INSTANCE.getFontIndex());

		popup.setWidth(DisplayUtils.dpToPx(getActivity().getResources().getDisplayMetrics(), 220));
		popup.setHeight(DisplayUtils.dpToPx(getActivity().getResources().getDisplayMetrics(), 54));

		popup.setContentView(popupView);
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(getActivity().getResources().getDrawable(Drawables.round_border_background));
		// Without an anchor the popup sits 3 px below the action bar. For example, a 168 px action
		// bar gives a y offset of 171.
		int yPadding = 3;

		if (v != null) {
			popup.showAsDropDown(v);
		} else {
			// Without an anchor, place the popup in the top right corner below the action bar
			TypedValue tv = new TypedValue();
			if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
				yPadding += TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
			}
			popup.showAtLocation(getView(), Gravity.TOP | Gravity.RIGHT, 0, yPadding);
		}
	}

	/**
	 * Until all of an article's files are present, the bar is INVISIBLE and lastGroupIndex is left
	 * alone. A later call after the download, from onArticleDownloaded, then writes the labels.
	 */
	private void updatePageInfo() {
		ArticleSummary article = session.getCurrentArticle();
		Article art = session.getArchive().findByArticleId(article.getArticleId());
		if (null != art) {
			boolean visible = art.areAllFilesPresent();
			topBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

			if (article.getIndex() != lastGroupIndex && visible) {
				lastGroupIndex = article.getIndex();
				topBar.setGroupLabelText(art.getSection());

				// Page numbers are zero-based, so page 0 is shown as "1".
				String info = String.format(getString(Strings.thumbnail_page_info), "" + (article.getLayout().getPageNumber() + 1));
				topBar.setPageLabelText(info);
			}
		}
	}

	public void share() {
		shareArticle();
	}

	/**
	 * Also points FontSizeManager at this issue's base path, so font settings follow the issue.
	 */
	public void loadIssue(String basePath) {
		session = IssueManager.getInstance().getIssue(basePath);
		FontSizeManager.INSTANCE.setBasePath(basePath);
	}

	/**
	 * The time since lastReadTimeMillis is charged to the previous article. With 4999 ms, diffSecs
	 * is 4 and nothing is recorded; 5000 ms gives 5 and it is recorded. The first call only starts
	 * the timer.
	 */
	private void onArticleChanged(Article article) {
		if (currentArticle != null) {
			long readTime = System.currentTimeMillis() - lastReadTimeMillis;
			long diffSecs = readTime / 1000;
			lastReadTimeMillis = System.currentTimeMillis();
			// Only articles read for at least five seconds are recorded
			if (diffSecs >= 5) {
				Log.d(TAG, "Article read spend time : " + TimeUtils.formatDuration(readTime) + " For article : " + currentArticle.getHeadline());
				ArticleViewEvent articleViewEvent = new ArticleViewEvent(HistoryManager.getInstance().getEventCode("articleview"), DeviceInfo.getId(getActivity().getBaseContext()), new Publication(session.getTitle(), session.getIssueName(), session.getIssueStore().getName(), session.getBasePath(), session.getBasePath()), new SessionInfo("", ""), currentArticle.getHeadline(), currentArticle.getArticleId(), TimeUtils.formatDuration(readTime));

				// History is stored only when reading history is enabled, but the content update
				// notification is sent either way.
				if (AppSettings.INSTANCE.getSettings().isReadingHistoryEnabled())
					HistoryManager.getInstance().record(articleViewEvent, new ArticleViewEventJsonConverter());
				Notifier.notifyContentUpdate(articleViewEvent);
			}
		} else {
			lastReadTimeMillis = System.currentTimeMillis();
		}
		currentArticle = article;
	}

	private void onToolbarClick(View v) {
		if (v.getId() == IdResources.img_font_size_btn) {
			showFontSizePopup(v);
		} else if (v.getId() == IdResources.img_share_btn) {
			shareArticle();
		}
	}

	/**
	 * Reloads all pages; the slider in showFontSizePopup uses it after a font change.
	 */
	protected void refreshPages() {
		pagerAdapter.reloadPages();
	}

	public void showFontSizeMenu(MenuItem item) {
		showFontSizePopup(null);
	}

	/**
	 * Moves the pager to the article's archive index.
	 */
	public void scrollToArticle(ArticleSummary article) {
		pager.setCurrentItem(session.getArchive().indexOfArticle(article.getArticleId()));
	}

	@Override
	public void onArticleDownloaded(String basePath, final int position) {
		// Ignores downloads for other issues, compared by base path.
		if (basePath.equals(session.getBasePath())) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The activity may be gone by the time the runnable runs, so it is checked
					// again on the UI thread.
					if(getActivity() == null || getActivity().isFinishing()) return;
					updatePageInfo();
					pagerAdapter.reloadPage(position);
				}
			});
		}
	}

	/**
	 * Returned as FullScreenListener for FullScreenManager.init in the host activity.
	 */
	public FullScreenListener getPagerAdapter() {
		return pagerAdapter;
	}
}
