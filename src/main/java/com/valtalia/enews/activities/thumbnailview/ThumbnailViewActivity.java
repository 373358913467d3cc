/*
 * Shows an issue's pages as a grid of thumbnails grouped under section headers, with a section tab
 * strip that follows the scroll position and a floating button that expands into view-switching
 * buttons. loadIssue looks up the issue by issueId and must run before setupContent, which builds
 * the toolbar and, only when the issue has articles JSON, the tabs, grid and buttons. The tab
 * listener and the scroll listener share two flags so that a change made by one does not echo back
 * through the other. Tapping a thumbnail opens the page view, or first requests the issue when its
 * store is suspended. Lifecycle callbacks are reported to ActivityTracker.
 */
package com.valtalia.enews.activities.thumbnailview;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtalia.enews.activities.narticleview.NewArticleViewActivity_;
import com.valtalia.enews.protocol.internal.IssueDownloadListener;
import com.valtalia.enews.protocol.internal.IssueManager;
import com.valtalia.enews.uicomponent.SectionTabLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import app.article.Article;
import app.article.ArticleSummary;
import app.article.DownloadStatus;
import app.article.Issue;
import app.article.PageInfo;
import app.cache.nav.DefaultArticleNavigator;
import app.core.ArticleNavigator;
import app.resource.Dimens;
import app.resource.Drawables;
import app.resource.IdResources;
import sdk.reader.ui.res.Sizes;
import app.resource.Strings;
import app.settings.AppSettings;

import app.core.lifecycle.tracking.ActivityTracker;
import app.data.AppError;
import app.reader.core.session.SelectionState;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ThumbnailViewActivity extends AppCompatActivity {

    private static final String TAG = ThumbnailViewActivity.class.getName();
    protected SectionTabLayout sectionTabLayout;
    protected RecyclerView recyclerView;
    /**
     * Key passed to IssueManager.getIssue in loadIssue.
     */
    protected String issueId;
    /**
     * Null until loadIssue runs; a null here surfaces as the NullPointerException handled in
     * setupContent.
     */
    private Issue issue;
    /**
     * True while updateSectionTab selects a tab from the scroll position, so onTabSelected does
     * not scroll the grid back to the section start.
     */
    private boolean updatingTabSelection;
    /**
     * True while a tab selection is scrolling the grid, so the idle-scroll callback does not pick
     * a tab again from the new position.
     */
    private boolean suppressScroll;

    /**
     * Intent action used for Up navigation and passed as the parent to the article list and page
     * views.
     */
    protected String homeAction;
    /**
     * Grid span count; section headers take this many spans. Stays 1 until setupRecyclerView reads
     * it from resources.
     */
    private int columnCount = 1;

    /**
     * The root button's tag holds its state: the collapsed string means closed, any other value,
     * including none, means open.
     */
    private void setupRootButton() {
        final FloatingActionButton rootButton = findViewById(IdResources.floating_root_button);
        rootButton.setVisibility(View.VISIBLE);
        rootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsed to open: show the close icon, mark the tag open and make the three
                // secondary buttons visible.
                if (getString(Strings.floating_button_collapsed).equals(rootButton.getTag())) {
                    rootButton.setImageDrawable(ContextCompat.getDrawable(ThumbnailViewActivity.this, Drawables.ic_closeplus));
                    rootButton.setTag(getString(Strings.floating_button_open));
                    updateFloatingButtons(false);

                } else {
                    collapseFloatingButton(rootButton);
                }
            }
        });
        // Makes the starting visibility of the secondary buttons match a root button that begins
        // with the collapsed tag.
        if (getString(Strings.floating_button_collapsed).equals(rootButton.getTag())) {
            updateFloatingButtons(true);
        }

        setupSecondaryButtons();
    }

    private void setupTabs() {
        sectionTabLayout.setVisibility(View.VISIBLE);
        // One tab per section name of the issue's archive.
        sectionTabLayout.setSections(issue.getArchive().getSectionNames());
        sectionTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String sectionName = (String) tab.getTag();
                // Picking a tab makes the first article of that section both the selected article
                // and the issue's current article.
                Article article = issue.getArchive().getArticlesInSection(sectionName).get(0);
                if (article != null) {
                    SelectionState.INSTANCE.setSelectedArticleId(article.getArticleId());
                    ArticleSummary summary = issue.findArticle(article.getArticleId());
                    issue.changeArticle(summary);
                }
                // user selected tab so scroll to it's section
                if (!updatingTabSelection) {
                    // The flag is held only around the synchronous scroll call.
                    suppressScroll = true;
                    scrollToSection(sectionName);
                    suppressScroll = false;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * Requests the issue by its base path; only onError and onIssueRequested act, and the
     * requested page is opened once the request is made.
     */
    private void downloadIssue(final int pageIndex) {

        IssueManager.getInstance().fetchIssueList(issue.getBasePath(),
                new IssueDownloadListener() {
                    @Override
                    public void onError(AppError error) {
                        // Failures are only logged; the user gets no feedback and nothing opens.
                        Log.e(TAG, "Download started failed, "
                                + "Description : " + error.getDescription()
                                + " . Reason : " + error.getReason()
                                + " . Recovery suggestion : " + error.getRecoverySuggestion());                    }

                    @Override
                    public void onIssueRequested(Issue issue) {
                        // The callback's issue parameter shadows the field, so the activity's own
                        // issue is named explicitly.
                        ThumbnailViewActivity.this.issue.showPage(pageIndex);
                        DefaultArticleNavigator.create().openArticle(ThumbnailViewActivity.this.issue,
                                ThumbnailViewActivity.this,
                                "com.valtalia.enews.activities.portalview.action.VIEW", false);
                    }

                    @Override
                    public void onIssueComplete(Issue issue) {

                    }

                    @Override
                    public void onFailure(String s) {

                    }

                    @Override
                    public void onProgress(String s, double v) {

                    }

                    @Override
                    public void onDownloadFailed(String s, AppError e) {

                    }

                    @Override
                    public void onDownloadFailedLegacy(String s, String s1) {

                    }

                    @Override
                    public void onIssueStart(Issue issue) {

                    }

                    @Override
                    public void onDownloadRequested(String s) {

                    }

                    @Override
                    public void onIssueReady(Issue issue) {

                    }
                });

    }

    private void setupSecondaryButtons() {
        final ImageButton pageViewButton =
                (FloatingActionButton) findViewById(IdResources.floating_thumbnail);
        final ImageButton pagesViewButton =
                (FloatingActionButton) findViewById(IdResources.floating_page_view);
        final ImageButton articleListViewButton =
                (FloatingActionButton) findViewById(IdResources.floating_article_list);

        // The button bound to floating_thumbnail is disabled and gets no click listener, so only
        // the page-view and article-list buttons act.
        pageViewButton.setEnabled(false);

        articleListViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // REORDER_TO_FRONT reuses an existing article list instance instead of stacking a
                // new one; this activity stays alive, so the menu is collapsed afterwards.
                NewArticleViewActivity_
                        .intentFor(ThumbnailViewActivity.this)
                        .flags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        .withIssueId(issue.getBasePath())
                        .withParentActivity(homeAction)
                        .start();
                collapseFloatingButton((FloatingActionButton) findViewById(IdResources.floating_root_button));
            }
        });

        pagesViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleNavigator articleNavigator = DefaultArticleNavigator.create();
                articleNavigator.openPageView(issue, ThumbnailViewActivity.this,
                        homeAction, false);
                // Unlike the article list button, this one finishes the thumbnail view, so Back
                // from the page view does not return here.
                finish();
            }
        });
    }

    /**
     * Column count comes from an integer resource chosen by the current orientation.
     */
    private int getThumbnailColumnCount() {
        boolean portrait =
                getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT;


        return
                portrait
                        ? getResources().getInteger(Dimens.max_col_for_thumbnail_in_row_portrait)
                        : getResources().getInteger(Dimens.max_col_for_thumbnail_in_row_landscape);
    }


    /**
     * Flattens the sections into one list: a header item per section followed by one item per page
     * index of that section, with ids counted across both kinds. Example: section A with pages 0
     * and 1, then B with page 2, gives A=0, page 0=1, page 1=2, B=3, page 2=4.
     */
    private ArrayList<ThumbnailItem> buildThumbnailItems() {
        ArrayList<ThumbnailItem> thumbnailItems = new ArrayList<>();

        Set<String> sections = issue.getArchive().getSectionNames();
        if (sections != null) {
            // Starts at -1 so the first id after incrementing is 0.
            long id = -1;
            for (String section : sections) {
                // add new section item
                id++;
                thumbnailItems.add(ThumbnailItem.create(section, id));
                // add all pages in section
                List<Integer> pageIndexes = issue.getSectionPageIndexes(section);
                if (pageIndexes != null) {
                    for (Integer i : pageIndexes) {
                        // The page index selects the PageInfo whose page value fills the
                        // thumbnail_page_info label; the bitmap is sized from
                        // thumbnail_item_height_factor.
                        PageInfo pageInfo = issue.getPages().get(i);
                        String pageName = String.format(getString(Strings.thumbnail_page_info), "" + pageInfo.getPage());
                        id++;
                        thumbnailItems.add(ThumbnailItem.create
                                (pageName, id, ThumbnailBitmaps.forPage(issue,
                                        i, getResources().getDimensionPixelSize
                                                (Sizes.thumbnail_item_height_factor)), pageInfo.hasSpread(),pageInfo.getPageNumber()));
                    }
                }
            }
        }
        return thumbnailItems;
    }

    /**
     * Maps the first visible grid position to its section: a page item is resolved to its header
     * through the adapter, then that tab is selected with updatingTabSelection set.
     */
    private void updateSectionTab() {
        updatingTabSelection = true;
        GridLayoutManager llm = (GridLayoutManager) recyclerView.getLayoutManager();
        int trueSection = llm.findFirstVisibleItemPosition();
        ThumbnailAdapter adapter = (ThumbnailAdapter) recyclerView.getAdapter();
        ThumbnailItem item = adapter.getItem(trueSection);
        if (item.getType() != ThumbnailAdapter.ItemType.SECTION) {
            item = adapter.getSectionItem(trueSection);
        }
        sectionTabLayout.selectTab(item.getSectionName());
        updatingTabSelection = false;
    }

    /**
     * The adapter's click opens the tapped page, the span lookup sizes each cell, and the scroll
     * listener keeps the tab strip in step.
     */
    private void setupRecyclerView() {
        final ThumbnailAdapter adapter = new ThumbnailAdapter(buildThumbnailItems(), new
                ThumbnailAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(ThumbnailItem item, int position) {
                        openPageOrDownload(item.getPageIndex());
                    }
                });

        columnCount = getThumbnailColumnCount();
        final GridLayoutManager llm = new GridLayoutManager(this, columnCount);
        llm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return ThumbnailViewActivity.this.getSpanSize(position, adapter);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The tab is synced once scrolling settles, not on each onScrolled delta, and not
                // while a tab-driven scroll is running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !suppressScroll) {
                    updateSectionTab();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(llm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The tracker is told before super on destroy and stop, and after super on start.
        ActivityTracker.INSTANCE.onActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        ActivityTracker.INSTANCE.onActivityNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up starts homeAction inside this app's package; CLEAR_TOP with SINGLE_TOP brings back an
        // existing home activity and drops the activities above it.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            intent.setAction(homeAction);
            intent.setPackage(getApplicationContext().getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        // Every item is reported as handled, including ones other than Up.
        return true;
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

    protected void navigateBack() {
        onBackPressed();
    }

    /**
     * Must run before setupContent, which reads the issue.
     */
    public void loadIssue() {

        issue = IssueManager.getInstance().getIssue(issueId);

    }

    /**
     * setupRecyclerView runs before the tab is selected, because a selected tab can scroll the
     * grid and that needs the adapter and layout manager in place.
     */
    protected void setupContent() {

        Toolbar toolbar = findViewById(IdResources.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (AppSettings.INSTANCE.getSettings().isShowCustomHomeButton()) {
            getSupportActionBar().setHomeAsUpIndicator(Drawables.home);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        try {
            if (issue.hasArticlesJson()) {
                setupTabs();
                setupRecyclerView();
                setupRootButton();
                PageInfo currentPage = issue.getCurrentPage();
                if (currentPage != null) {
                    String deskContent = currentPage.getLayoutDeskContent();
                    // Keeps the text before the first slash as the section name: "Sports/Local/3"
                    // becomes "Sports".
                    String selectedSection = deskContent.replaceAll("/(.*)", "");
                    sectionTabLayout.selectTab(selectedSection);
                }
            }
        } catch (NullPointerException e) {
            String cause = "";
            if (issueId == null) {
                cause = "IssueId";
            } else {
                cause = "Issue";
            }
            String details = "";
            if (issue == null) {
                if (issueId != null)
                    details = issueId;
            } else
                details = issue.getTitle() + " Date : " + issue.getIssueName();
            String msg = cause + details + " is null " + "in ThumbnailViewActivity";
            Log.e(TAG, cause + " is null", e);
            ActivityTracker.INSTANCE.trackError("0", msg, e);
            throw e;
        }

    }

    /**
     * A null issue ignores the tap. A suspended store goes through downloadIssue, which opens the
     * page once the issue is requested; otherwise the page is shown and opened with the settings'
     * page view action.
     */
    private void openPageOrDownload(int pageIndex) {
        if (issue != null) {
            if (issue.getIssueStore().getType() == DownloadStatus.SUSPENDED) {
                downloadIssue(pageIndex);

            } else {
                issue.showPage(pageIndex);
                ArticleNavigator navigator = DefaultArticleNavigator.create();
                navigator.openPageView(issue,this,AppSettings.INSTANCE.getSettings().getPageViewAction(),false);

            }
        }
    }

    /**
     * Pins the section header to the top with zero offset; the cast works because
     * GridLayoutManager extends LinearLayoutManager.
     */
    private void scrollToSection(String section) {
        ThumbnailAdapter adapter = ((ThumbnailAdapter) recyclerView.getAdapter());
        int position = adapter.findSectionPosition(section);
        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        llm.scrollToPositionWithOffset(position, 0);
    }

    /**
     * With columnCount 3, a header spans 3, a wide page 2 and any other page 1.
     */
    private int getSpanSize(int position, ThumbnailAdapter adapter) {
        // title items get full row
        if (adapter.getItemType(position) == ThumbnailAdapter.ItemType.SECTION.ordinal()) {
            return columnCount;
        }

        // if page is wide, give it 2 columns
        if (adapter.getItem(position).isWide()) {
            return 2;
        }

        // normal size is single column
        return 1;
    }

    /**
     * GONE hides the buttons and also frees their layout space.
     */
    private void updateFloatingButtons(boolean collapsed) {
        View pageView = findViewById(IdResources.floating_page_view);
        View thumbnailView = findViewById(IdResources.floating_thumbnail);
        View listView = findViewById(IdResources.floating_article_list);
        pageView.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        thumbnailView.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        listView.setVisibility(collapsed ? View.GONE : View.VISIBLE);
    }

    /**
     * Restores the plus icon and the collapsed tag, so the next root tap expands again.
     */
    private void collapseFloatingButton(FloatingActionButton rootButton) {
        rootButton.setImageDrawable(ContextCompat.getDrawable(ThumbnailViewActivity.this, Drawables.ic_plus));
        rootButton.setTag(getString(Strings.floating_button_collapsed));
        updateFloatingButtons(true);
    }


}
