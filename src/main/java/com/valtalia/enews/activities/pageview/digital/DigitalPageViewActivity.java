/*
 * Drives a digital-edition page reader: a ViewPager fed by a SpanPagerAdapter over a PageSpans
 * layout shows the issue's pages. Each page selection is passed on to the scrubber
 * (contentAdapter), the section tabs and the shared page history. Three boolean guards are set
 * around page and tab changes made by the code itself, so that the listeners those changes fire do
 * not loop back into one another. initPager creates the layout, the adapter, the listeners and,
 * for issues with an articles JSON, the floating buttons and section tabs, and onDestroy detaches
 * them again. Bookmarking has two steps: BookmarkSaveTask writes JPEGs to temp storage and shows a
 * preview dialog, and saving from that dialog moves the files and registers the bookmark.
 */
package com.valtalia.enews.activities.pageview.digital;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.valtalia.enews.activities.npageview.NewCCIBothOrientationsPageViewActivity_;
import com.valtalia.enews.activities.npageview.NewCCILandscapePageViewActivity_;
import com.valtalia.enews.activities.npageview.NewCCIPortraitPageViewActivity_;
import com.valtalia.enews.activities.pageview.PageHistory;
import com.valtalia.enews.activities.pageview.PageIndexCalculator;
import com.valtalia.enews.activities.pageview.PageViewActivity;
import com.valtalia.enews.activities.pageview.scrubber.Scrubber;
import com.valtalia.enews.activities.pageview.scrubber2.ScrubberView;
import com.valtalia.enews.activities.pageview.scrubber.strip.StripView;
import com.valtalia.enews.activities.pageview.thirdparty.slidinguppanel.SlidingUpPanelLayout;
import com.valtalia.enews.activities.pageview.thirdparty.viewpagerindicator.UnderlinePageIndicator;
import com.valtalia.enews.activities.thumbnailview.ThumbnailViewActivity_;
import com.valtalia.enews.protocol.internal.IssueManager;
import com.valtalia.enews.uicomponent.SectionTabLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import app.article.Article;
import app.article.Bookmark;
import app.article.Issue;
import app.article.Orientation;
import app.article.PageInfo;
import app.core.BookmarkManager;
import app.storage.StorageManager;
import app.core.lifecycle.tracking.ActivityTracker;
import app.reader.core.session.SelectionState;
import app.settings.AppSettings;
import ui.bookmark.BookmarkPreviewDialog;
import ui.bookmark.OnSaveListener;
import app.resource.Drawables;
import app.resource.IdResources;
import app.resource.Strings;
import app.resource.Styles;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;

/**
 * Extends PageViewActivity and relies on its fields issue, viewPager, slidingPanel, rootLayout,
 * pageContainer, addBookmarkItem, backItem and contentAdapter, while overriding the hooks
 * initPager, bindContent, createAdapter, setCurrentPage and onPageUpdate.
 */
public abstract class DigitalPageViewActivity extends PageViewActivity {
    
    /**
     * Maps pager positions to page coordinates (horizontal pager item, vertical slot) for the
     * current orientation. It is built in initPager, so it is null before that runs.
     */
    public PageSpans pageLayout;
    /**
     * True while the code moves the pager or refreshes its adapter, so the onPageSelected listener
     * from initPager skips its history, scrubber and bookmark work.
     */
    private boolean suppressPageChange = false;
    /**
     * Set while a tab click drives selectSection, so the pager's onPageSelected does not reselect
     * a section tab in return.
     */
    private boolean suppressTabSelect = false;
    /**
     * Set while showSectionForPage selects a tab, so onTabSelected does not jump the pager to that
     * section's first page.
     */
    private boolean suppressSectionSelect = false;
    /**
     * Shared by chromeClient and onBackPressed; true while a full-screen view from web content
     * replaces the pages.
     */
    private boolean customViewShowing = false;
    SpanPagerAdapter pagerAdapter;

    protected View pageContainer;
    protected UnderlinePageIndicator pageIndicator;
    protected SectionTabLayout sectionTabs;
    
   /**
    * Handles one custom view at a time: a second show request is refused at once by reporting that
    * view as hidden through its own callback.
    */
   public final WebChromeClient chromeClient = new WebChromeClient() {
        private View customView = null;
        private CustomViewCallback customViewCallback;

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // onPause calls this unconditionally and onBackPressed calls it directly, so a hide
            // request with nothing shown has to do nothing.
            if (!customViewShowing) {
                return;
            }
            rootLayout.removeView(customView);
            viewPager.setVisibility(View.VISIBLE);
            pageContainer.setVisibility(View.VISIBLE);

            // Reports the dismissal back to the WebView that asked for the custom view.
            customViewCallback.onCustomViewHidden();
            customView = null;
            customViewShowing = false;
        }


        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            if (customViewShowing) {
                callback.onCustomViewHidden();
                return;
            }
            customViewCallback = callback;
            customView = view;
            customViewShowing = true;
            // The pager and page container are hidden while the custom view added to rootLayout is
            // up, and both are made visible again in onHideCustomView.
            viewPager.setVisibility(View.GONE);
            pageContainer.setVisibility(View.GONE);
            rootLayout.addView(customView);
        }
    };
    
    /**
     * Receives the local broadcast registered in onCreate; bars are toggled only for digital
     * issues.
     */
    private BroadcastReceiver toggleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (issue.isDigital())
                toggleBars();
        }
    };

    private void setupFloatingButtons() {
        FloatingActionButton fabThumbnail =(FloatingActionButton) findViewById(IdResources.floating_thumbnail);
        FloatingActionButton fabArticleList = (FloatingActionButton) findViewById(IdResources.floating_article_list);
        FloatingActionButton fabPageView = (FloatingActionButton) findViewById(IdResources.floating_page_view);
        fabPageView.setEnabled(false);
        fabThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openThumbnailView();
                // After either action the root button folds back to its collapsed state. The
                // thumbnail view keeps the action bar shown, while the article list hides it.
                collapseFloatingButton((FloatingActionButton) findViewById(IdResources.floating_root_button));
                showActionBar();
            }
        });

        fabArticleList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchArticle(false, false);
                collapseFloatingButton((FloatingActionButton) findViewById(IdResources.floating_root_button));
                hideActionBar();
            }
        });

    }


    /**
     * Links tabs and pager both ways: a page change selects the tab of that page's section, and a
     * tab click jumps to the section's first page. Called from initPager only when the issue has
     * an articles JSON.
     */
    private void setupSectionTabs() {
        sectionTabs.setVisibility(View.VISIBLE);
        sectionTabs.setSections(issue.getArchive().getSectionNames());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (!suppressTabSelect) {
                    showSectionForPage(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        sectionTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (!suppressSectionSelect) {
                    String sectionName = (String) tab.getTag();
                    // Set before selectSection because setCurrentPage can fire onPageSelected
                    // synchronously through setCurrentItem. Without the flag, showSectionForPage
                    // would run again for the page being jumped to.
                    suppressTabSelect = true;
                    selectSection(sectionName);
                    suppressTabSelect = false;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * SINGLE_TOP together with CLEAR_TOP reuses a thumbnail activity already in the task and
     * closes the activities above it, rather than stacking a new instance.
     */
    private void openThumbnailView(){

        ThumbnailViewActivity_.IntentBuilder_ builder = ThumbnailViewActivity_.intentFor(this);
        builder.flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder
                .withIssueId(issue.getBasePath())
                .withParentActivity(action)
                .start();
    }


    @Override
    protected void afterPageChange() {
        pagerAdapter.resumeEntries();
	}
	
    @Override
    public void beforePageChange() {
        // Stores the current page in the shared history before it changes. The back item is shown
        // only while there is history to return to.
        PageHistory history = ((IssueManager) IssueManager.getInstance()).getPageCache();
        history.storeCurrentPage();
        backItem.setVisible(history.hasHistory());
    }
    
    public void addContentToPanel() {
        // notifyDataSetChanged can make the pager re-select an item. The flag keeps that
        // re-selection from being handled as a user page change.
        suppressPageChange = true;
        pagerAdapter.notifyDataSetChanged();
        suppressPageChange = false;
    }

    @Override
    public void onBackPressed() {
        // Back first closes a full-screen custom view. Only when none is showing does the default
        // back handling run.
        if (customViewShowing) {
            chromeClient.onHideCustomView();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overlay mode lets the action bar be shown and hidden over the pages without resizing the
        // content beneath it.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(toggleReceiver, new IntentFilter("toggleMenuAction"));
    }
    
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(toggleReceiver);
        ActivityTracker.INSTANCE.onActivityDestroyed(this);
        // Listeners on the indicator, pager and tabs are detached here because they reach back
        // into this activity's fields. The tab listener is cleared under the same articles-JSON
        // condition that set it up in initPager.
        pageIndicator.setOnPageChangeListener(null);
        viewPager.clearOnPageChangeListeners();
        if (issue.hasArticlesJson()) {
            sectionTabs.setOnTabSelectedListener(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        ActivityTracker.INSTANCE.onActivityNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        // While paused, the window ignores touches and the sliding panel is disabled. Queued panel
        // input is cancelled on API 19 and later, where cancelPendingInputEvents exists, and any
        // custom view is closed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            slidingPanel.cancelPendingInputEvents();
        slidingPanel.setEnabled(false);
        chromeClient.onHideCustomView();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The scrubber counts as showing only when the sliding panel is anchored or expanded;
        // every other panel state saves false.
        outState.putBoolean("mIsActionbarShowing", getSupportActionBar().isShowing());
        outState.putBoolean("mIsScrubberShowing", slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED
                || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.INSTANCE.onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        ActivityTracker.INSTANCE.onActivityStopped(this);
        super.onStop();
    }
    
    private void notifyPageSelected(int index) {
        // The index is handed to the scrubber unchanged, so callers convert pager positions first,
        // for example with pageLayout.toPageIndex.
        contentAdapter.scrollToPage(index);
    }

    /**
     * Resolves which page a pager position shows and selects that page's section tab. In landscape
     * a position is mapped to a page index through PageIndexCalculator. In portrait with an
     * articles JSON the position is used directly as the list index, and otherwise the issue's
     * current page is used.
     */
    private void showSectionForPage(int position){
        String page = issue.getCurrentPage().getId();
        int pageIndex;
        if (isLandscape()) {
            pageIndex = PageIndexCalculator.toPageIndex(issue, position);
            page = issue.getPages().get(pageIndex).getId();
        } else if (issue.hasArticlesJson())
        {
            page =  issue.getPages().get(position).getId();
        }

        String section = issue.getArchive().getSectionByPageId(page);

        Log.d(TAG, " Page id : " + page + " Section name : " + section);
        // A page with no section falls back to the section already held in SelectionState, so that
        // the same tab is selected again.
        if (section == null || section.isEmpty()){
            section =  SelectionState.INSTANCE.getSelectedSection();
            Log.d(TAG, " Page id : " + page + " Selected group : " + section);
        }
        if (section != null && !section.isEmpty()) {
            suppressSectionSelect = true;
            // The first article of the section becomes the selected article. A missing or empty
            // article list leaves the selected article unchanged.
            if (issue.getArchive() != null && issue.getArchive().getArticlesInSection(section) != null &&
                    issue.getArchive().getArticlesInSection(section).size() > 0) {
                Article article = issue.getArchive().getArticlesInSection(section).get(0);
                SelectionState.INSTANCE.setSelectedArticleId(article.getArticleId());
            }
            sectionTabs.selectTab(section);
            suppressSectionSelect = false;
        }
    }


    @Override
    protected void onPageUpdate(int position) {
        // One pager position can cover several page coordinates, and each of them is pushed to the
        // adapter.
        for (PageCoordinate coordinate: pageLayout.getPagePositions(position, isPortrait())) {
            pagerAdapter.setPagePosition(coordinate);
        }
    }
    
    @Override
    protected void setCurrentPage(int position) {
        // The pager is moved only when the target's horizontal item differs from the current one,
        // and then under suppressPageChange so the listener does not repeat its work. The scrubber
        // is told the new page index directly, and restorePosition runs in both cases so the
        // adapter gets the full coordinate.
        PageCoordinate location = pageLayout.findPagePosition(position, isPortrait());
        if (location.horizontal != viewPager.getCurrentItem()) {
            suppressPageChange = true;
            viewPager.setCurrentItem(location.horizontal);
            suppressPageChange = false;
            notifyPageSelected(pageLayout.toPageIndex(location.horizontal));
        } 
        pagerAdapter.restorePosition(location);
    }

    public boolean setRestoredPage(int position) {
        // Reports whether the page at this position can be shown from local resources. A single
        // page needs only its own resource; otherwise it is checked together with the next page.
        // Example: if the position maps to index 4 and that page is not single, pages 4 and 5 must
        // both be available.
        int visualIndex = PageIndexCalculator.toPageIndex(issue, position);
        PageInfo pageInfo = issue.getPages().get(visualIndex);
        if (PageIndexCalculator.isSinglePage(issue, pageInfo)) {
            return issue.isPageResourceAvailable(pageInfo);
        } else {
            PageInfo pageInfoRight = issue.getPages().get(visualIndex + 1);
            return issue.isPageResourceAvailable(pageInfo) && issue.isPageResourceAvailable(pageInfoRight);
        }

    }
    
    /**
     * A hotspot's target names the page to go to, as a page id.
     */
    public void jumpTo(String mapName) {
        openArticleById(mapName);
    }

    /**
     * Whether the issue has a landscape page resource for this page number.
     */
    public boolean isLandscapePage(int pageNumber) {
        // The bounds check runs first so that get() never reads past the end of the list, and a
        // null entry also counts as having no landscape page. Example: with 3 entries, page 3
        // returns false without indexing.
        return pageNumber < issue.getLandscapePages().size() && issue.getLandscapePages().get(pageNumber) != null;
    }

    public void notifyPageLoaded(int i) {
        // Forwards the vertical slot to the scrubber, but only for digital publications.
        if (pageLayout.getPublication().isDigital())
            contentAdapter.setPosition(i);
    }
    
    @Override
    protected void initPager() {
        // The layout and adapter are created first because the listener below and
        // addPageChangeListener both read them. An offscreen limit of 1 keeps one item alive on
        // each side of the current item.
        pageLayout = new PageSpans(issue);
        pagerAdapter = new SpanPagerAdapter(getFragmentManager(), pageLayout, getHelper());
        pagerAdapter.setIssue(this);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOffscreenPageLimit(1);

        addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Skips changes made by the code itself under suppressPageChange. For user swipes
                // it stores history, then resolves the new position through selectPageDirected.
                if (!suppressPageChange) {
                    beforePageChange();
                    PageSpans.SpanResult result = pageLayout.selectPageDirected(position, pagerAdapter.getPageCount(position),
                            PageSpans.ScrollDirection.horizontal, isPortrait());
                    // A frequency of -1 means the issue has no interstitials. Otherwise the
                    // interstitial slot is placed and bookmarking is enabled; when a pending item
                    // fills that slot, bookmarking is disabled again and the scrubber points at
                    // the slot.
                    if ( issue.getInterstitialsFrequency() != -1) {
                        PageCoordinate interstitialLocation = pageLayout
                                .getInterstitialPosition(position, pagerAdapter.getPageCount(position));
                        PageInfo pageInfo = pageLayout.getPendingItem();
                        getHelper().setPageLayout(pageInfo, interstitialLocation, true, isPortrait());
                        addBookmarkItem.setEnabled(true);
                        if (pageInfo != null) {
                            addBookmarkItem.setEnabled(false);
                            notifyPageSelected(interstitialLocation.horizontal);
                        }
                    }
                    
                    // When the layout reports that it moved, the adapter data is refreshed through
                    // addContentToPanel, which guards against re-entry into this listener.
                    if (result.moved) {
                        addContentToPanel();
                    }
                    
                    PageCoordinate resultLocation = result.position;
                    if (resultLocation != null) {
                        notifyPageSelected(resultLocation.horizontal);
                        notifyPageLoaded(result.position.vertical);
                    }
                    
                    pagerAdapter.resumeEntries();
                    collapseAndHide();
                }
            }

            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        
        // Stops the pager from saving and restoring its own current item across recreation.
        viewPager.setSaveEnabled(false);

        // The panel and bar open at start only when both saved flags are true and the remote
        // settings ask for the top menu at opening.
        if (scrubberShowing && actionBarShowing) {
            boolean autoScrubbing = AppSettings.INSTANCE.createRemoteSettings(this, issue).isTopMenuShowAtOpening();
            if (autoScrubbing)
                showPanelAndBar();
        }

        if(issue.hasArticlesJson()) {

            final FloatingActionButton rootButton = (FloatingActionButton) findViewById(IdResources.floating_root_button);
            rootButton.setVisibility(View.VISIBLE);
            rootButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The root button's tag holds its state as a string resource. When the tag
                    // says collapsed, a click opens the button: it gets the close icon and the
                    // open tag, the sub-buttons appear and the action bar is shown. Any other tag
                    // makes the click collapse it.
                    if (getString(Strings.floating_button_collapsed).equals(rootButton.getTag())) {
                        rootButton.setImageDrawable(ContextCompat.getDrawable(getContext(), Drawables.ic_closeplus));
                        rootButton.setTag(getString(Strings.floating_button_open));
                        setFloatingButtonsVisible(false);
                        showActionBar();
                    } else {
                        collapseFloatingButton(rootButton);
                        hideActionBar();
                    }
                }
            });
            // A tag that already says collapsed restores the collapsed layout. With any other tag,
            // such as none, the sub-buttons keep their laid-out visibility.
            if (getString(Strings.floating_button_collapsed).equals(rootButton.getTag())) {
                setFloatingButtonsVisible(true);
            }
            setupFloatingButtons();
            setupSectionTabs();
        }
    }

    @Override
    protected void bindContent() {
        // Bookmarking stays disabled while the task runs. It is re-enabled when the task finishes.
        addBookmarkItem.setEnabled(false);
		// The task reads the current page in onPreExecute, on the UI thread, before the image
		// encoding moves to a background thread.
		new BookmarkSaveTask().execute();
    }
    
    @Override
    protected Scrubber createAdapter() {
        // Digital issues get a StripView scrubber and all others a ScrubberView; both are built
        // from the same issue and helper.
        return issue.isDigital() ? new StripView(issue, this, getHelper()) : new ScrubberView(issue, this, getHelper());
    }

    /**
     * Jumps to the first page of a section and makes the section's first article the selected one.
     * For non-digital issues in landscape, the page number is converted to a spread index to match
     * the landscape pager positions. A section whose first page is not found gives -1, and then
     * nothing changes.
     */
    private void selectSection(String section){
        String articlegroup = section;
        int page = findPageIndex(issue.getArchive().getFirstPageIdInSection(articlegroup));
        if (page != -1) {
            if (!issue.isDigital() && !isPortrait())  {
                page = PageIndexCalculator.findSpreadIndex(issue, page);
            }
            Article selectedFirstArticle = issue.getArchive().getArticlesInSection(articlegroup).get(0);
            SelectionState.INSTANCE.setSelectedArticleId(selectedFirstArticle.getArticleId());

            beforePageChange();
            setCurrentPage(page);

        }
    }

    /**
     * Uses SINGLE_TOP with CLEAR_TOP, so an existing instance in the task is reused and the
     * activities above it are closed. launchPageViewDefault passes SINGLE_TOP alone, which reuses
     * only an instance already on top.
     */
    public static void launchPageView(Issue publication, Activity activity, String parent) {
        launchPageViewWithFlags(publication, Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP, activity, parent);
    }

    /**
     * Returns the page's page number, not its list index, for the first id that matches. It
     * returns -1 when nothing matches, and a null target matches nothing.
     */
    private int findPageIndex(String targetTag) {
        for (PageInfo p : issue.getPages()) {
            if (p.getId().equals(targetTag))
                return p.getPageNumber();
        }
        return -1;
    }


    public static void launchPageViewDefault(Issue publication, Activity activity, String parent) {
        launchPageViewWithFlags(publication, Intent.FLAG_ACTIVITY_SINGLE_TOP, activity, parent);
    }

    /**
     * Chooses the activity from the issue: digital landscape, digital portrait, or the
     * both-orientations view for every other case, including all non-digital issues.
     */
    public static void launchPageViewWithFlags(Issue publication, int flags, Activity activity, String parent) {
        if (publication.isDigital() && publication.getOrientation() == Orientation.LANDSCAPE) {
            NewCCILandscapePageViewActivity_.IntentBuilder builder = NewCCILandscapePageViewActivity_.intentBuilder(activity);
            builder.flags(flags);
            builder.setIssueId(publication.getBasePath()).setParentActivity(parent).start();
        }
        else if (publication.isDigital() && publication.getOrientation() == Orientation.PORTRAIT) {
            NewCCIPortraitPageViewActivity_.IntentBuilder builder = NewCCIPortraitPageViewActivity_.intentBuilder(activity);
            builder.flags(flags);
            builder.setIssueId(publication.getBasePath()).setParentActivity(parent).start();
       }
        else {
            NewCCIBothOrientationsPageViewActivity_.IntentBuilder builder = NewCCIBothOrientationsPageViewActivity_.intentBuilder(activity);
            builder.flags(flags);
            builder.setIssueId(publication.getBasePath()).setParentActivity(parent).start();
        }
    }
    
    /**
     * The argument works inverted: true hides the thumbnail and page-view buttons (the collapsed
     * state), and false shows them. The article-list button is shown only in the open state and
     * only when shouldRedirect is true.
     */
    private void setFloatingButtonsVisible(boolean visible) {
        View mFabAL = findViewById(IdResources.floating_article_list);
        View mFabThumbnail = findViewById(IdResources.floating_thumbnail);
        View mFabPageView = findViewById(IdResources.floating_page_view);

            mFabAL.setVisibility((shouldRedirect && !visible) ? View.VISIBLE : View.GONE);

        mFabThumbnail.setVisibility(visible ? View.GONE : View.VISIBLE);
        mFabPageView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void addPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        // With the location indicator enabled and more than one page, the indicator is bound to
        // the pager and the listener is registered on the indicator. Otherwise the indicator is
        // hidden and the listener goes straight onto the pager. onDestroy clears both places.
        if (AppSettings.INSTANCE.getSettings().isDigitalLocationIndicatorEnabled() && pageLayout.getPageCount(isPortrait()) > 1) {
            setPageChangeListener(listener);
        } else {
            pageIndicator.setVisibility(View.INVISIBLE);
            viewPager.addOnPageChangeListener(listener);
        }
    }
    
    public void setOptionsVisible(boolean visibility) {
        addBookmarkItem.setVisible(visibility);
    }

    /**
     * Moves the two temp JPEGs written by BookmarkSaveTask into the bookmarks folder on a
     * background thread. The url and author fields hold the image and thumbnail file names. The
     * bookmark is registered only when both moves succeed, and a failed first move skips the
     * second.
     */
    void saveBookmark(Bookmark bookmark){

        new AsyncTask<Bookmark, Void, Void>() {
            @Override
            protected Void doInBackground(Bookmark... params) {

                Bookmark bookmark= params[0];

                String imagePath = StorageManager.getInstance().resolveTempPath(bookmark.getUrl());
                String thumbPath = StorageManager.getInstance().resolveTempPath(bookmark.getAuthor());

                File downloadedcontent = new File(imagePath);
                File thumbdownloaded = new File(thumbPath);


                boolean result = downloadedcontent.renameTo(StorageManager.getInstance().getStorageFile("/bookmarks/" + bookmark.getUrl()));
                if(result){
                    result = thumbdownloaded.renameTo(StorageManager.getInstance().getStorageFile("/bookmarks/" + bookmark.getAuthor())) ;
                    if(result){
                        BookmarkManager.INSTANCE.addBookmark(bookmark);
                    } else{
                        Log.e(TAG, "failed to move bookmark thumbnail image..." + bookmark.getAuthor());
                    }
                } else{
                    Log.e(TAG, "failed to move bookmark original image..." + bookmark.getUrl());
                }

                Log.e(TAG, "Bookmark successful for " + bookmark.getUrl());
                return null;
            }
        }.execute(bookmark);

    }


    private void collapseFloatingButton(FloatingActionButton fabRootButton){
        fabRootButton.setImageDrawable(ContextCompat.getDrawable(getContext(), Drawables.ic_plus));
        fabRootButton.setTag(getString(Strings.floating_button_collapsed));
        setFloatingButtonsVisible(true);
    }

    private void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(listener);
        pageIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Captures the current page as a Bookmark on the UI thread and encodes its bitmap in the
     * background. The preview dialog is then shown back on the UI thread.
     */
    class BookmarkSaveTask extends AsyncTask<Void, Void, String> {

        Bookmark bookmark = null;

        @Override
        protected void onPreExecute() {
            bookmark = pagerAdapter.getCurrentPageInfo();
        }

        @Override
        protected String doInBackground(Void... params) {

            if (bookmark != null && bookmark.getThumbnail() != null) {
                // A single random UUID names both files, <uuid>.jpg and <uuid>-thumbnail.jpg, so
                // saveBookmark can later move them as a pair.
                UUID uuid = UUID.randomUUID();
                bookmark.setUrl(uuid.toString() + ".jpg");
                bookmark.setAuthor(uuid.toString() + "-thumbnail.jpg");

                String imagePath = StorageManager.getInstance().resolveTempPath(bookmark.getUrl());
                String thumbPath = StorageManager.getInstance().resolveTempPath(bookmark.getAuthor());

                Log.d(TAG, "start generating bookmark image '" + uuid + "' in temp");
                try {
                    FileOutputStream out = new FileOutputStream(
                            new File(imagePath));
                    // The same bitmap is written twice, at quality 100 for the image and at 50 for
                    // the thumbnail; compress does not change its dimensions.
                    bookmark.getThumbnail().compress(
                            Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    Log.d(TAG, "original bookmark image '" + uuid + "' done");
                    FileOutputStream outthumb = new FileOutputStream(
                            new File(thumbPath));
                    bookmark.getThumbnail().compress(
                            Bitmap.CompressFormat.JPEG, 50, outthumb);
                    outthumb.close();
                    // The bitmap is dropped from the bookmark once both files are written, so it
                    // is not carried into the dialog.
                    bookmark.setThumbnail(null);
                    Log.d(TAG, "thumbnail bookmark image '" + uuid + "' done");

                } catch (FileNotFoundException e) {
                    Log.e(TAG, "failed to create bookmark image :" + uuid, e);
                    // A write failure returns null, and so does a missing bookmark or thumbnail;
                    // in both cases onPostExecute shows no dialog.
                    return null;
                } catch (IOException e) {
                    Log.e(TAG, "error while creating bookmark image :"
                            + uuid, e);
                    return null;
                }
                return uuid.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Bookmarking is re-enabled whatever the outcome, which ends the lock set in
            // bindContent.
            addBookmarkItem.setEnabled(true);
            if (result != null) {
                bookmark.setTitle(issue.getBasePath());
                bookmark.setSection(issue.getIssueStore().getName());
                bookmark.setDate(new Date());
                bookmark.setSubtitle(issue.getPubDate());
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // In both orientations, when the configured orientation matches the screen's
                // shape, the ratio is the short side divided by the long side. The dialog width is
                // the short side, and its height is that width times the ratio. Example: a
                // 1080×1920 portrait screen gives a ratio of 0.5625, a width of 1080 and a height
                // of (int) 607.5, which is 607.
                float ratio = (float) dm.heightPixels / dm.widthPixels;
                if (getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT)
                    ratio = (float) dm.widthPixels / dm.heightPixels;


                int widthBmp = (dm.widthPixels > dm.heightPixels)?dm.heightPixels :dm.widthPixels;
                int heightBmp = (int) (widthBmp * ratio);

                addBookmarkItem.setEnabled(true);

                // The dialog cannot be cancelled, so it closes through its own controls. Its save
                // listener hands the bookmark to saveBookmark.
                BookmarkPreviewDialog dialog = new BookmarkPreviewDialog();
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, Styles.CCIAppTheme_AppCompat_Dialog);
                dialog.setBookmark(bookmark);
                dialog.setOnSaveListener(new OnSaveListener() {

                    @Override
                    public void onSave() {
                        saveBookmark(bookmark);
                    }
                });
                dialog.setDimensions(widthBmp, heightBmp);
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "bookmark dialog");
            }
        }

    }
}
