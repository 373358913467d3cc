/*
 * Builds and manages one ViewPager page per article of an issue. Each page is a scroll view
 * holding a headline web view, an optional media block and a body web view, with a progress bar
 * layered over them. instantiateItem builds the views into a PageViews record kept in mMap by
 * position, loadPage fills them from the article's local files, and destroyItem tears them down.
 * As FullScreenListener, the adapter moves a page's media block into a new container for
 * FullScreenManager in onPageUnselected and puts it back in onPageChanged. The mediaActive flag,
 * cleared on any scroll, tells each ArticleScrollView whether to leave sideways drags to the
 * media.
 */
package com.valtalia.enews.activities.narticleview;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.res.Configuration;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.viewpager.widget.PagerAdapter;

import app.article.Article;
import app.article.Issue;
import app.storage.StorageManager;
import app.lib.core.tracking.AppLog;
import app.util.DisplayUtils;
import app.util.FileUtils;
import app.resource.Layouts;

import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenContainer;
import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenListener;
import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenManager;
import com.valtalia.enews.activities.narticleview.fullscreen.ViewFlags;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

public class NArticlePagerAdapter extends PagerAdapter implements FullScreenListener {

    private Issue issue;
    private Activity context;
    /**
     * Views of each instantiated page, keyed by pager position. An entry exists only between
     * instantiateItem and destroyItem.
     */
    private SparseArray<PageViews> mMap = new SparseArray();
    /**
     * Set through onToggle, cleared whenever a page scrolls, and reported to every
     * ArticleScrollView through isHandlingTouch.
     */
    private boolean mediaActive = false;

    public NArticlePagerAdapter(Issue issue, Activity context) {
        this.issue = issue;
        this.context = context;
    }

    /**
     * Width that keeps the thumbnail's aspect ratio at full screen height. For example, a height
     * of 1080 and a ratio of 1.5 give 1620. It is used for the landscape full-screen layout.
     */
    private int computeWidth(Article article) {
        return (int) (DisplayUtils.getScreenHeight(context.getWindowManager().getDefaultDisplay()) * article.getThumbnail().getAspectRatio());
    }

    /**
     * Same flags as getPageState, built from an Article already at hand: whether it has a
     * thumbnail and whether its image list is non-empty.
     */
    private ViewFlags buildPageState(Article article) {
        return new ViewFlags(article.getThumbnail() != null, !article.getImages().isEmpty());
    }

    /**
     * Full-screen container used when only the article flag is set. It is a black, centered,
     * wrap-content scroll view, and a new one is made on every entry into full screen.
     */
    private ScrollView createScrollContainer() {
        ScrollView container = new ScrollView(context);

        ViewGroup.LayoutParams scrollLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ((FrameLayout.LayoutParams) scrollLayoutParams).gravity = Gravity.CENTER;

        container.setLayoutParams(scrollLayoutParams);
        container.setBackgroundColor(context.getResources().getColor(android.R.color.black));
        return container;
    }

    /**
     * Full-screen container used for the section case: a black vertical LinearLayout that fills
     * its parent and centers its child.
     */
    private LinearLayout createLinearContainer() {
        LinearLayout container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        container.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams lnLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        container.setLayoutParams(lnLayoutParams);
        ((FrameLayout.LayoutParams) lnLayoutParams).gravity = Gravity.CENTER;
        container.setBackgroundColor(context.getResources().getColor(android.R.color.black));
        return container;
    }

    /**
     * Section web view with 15dp side padding. Its client is bound to the issue and to this page
     * position.
     */
    private ZoomWebView createWebView(int position) {

        int padding = DisplayUtils.dpToPx(context.getResources().getDisplayMetrics(), 15);


        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ZoomWebView webView = new ZoomWebView(context);
        webView.setWebViewClient(new ArticleWebViewClient(issue, position));
        webView.setLayoutParams(layoutParams);
        webView.setPadding(padding, 0, padding, 0);

        return webView;
    }

    /**
     * INVISIBLE hides the spinner but keeps its space in the frame. A page that is not in mMap is
     * ignored.
     */
    private void hideProgressBar(int position) {
        final PageViews views = mMap.get(position);
        if (views != null) {
            views.getProgressBar().setVisibility(View.INVISIBLE);
        }
    }

    private ViewFlags getPageState(int position) {
        final Article article = issue.getArchive().getArticleAt(position);
        return new ViewFlags(article.getThumbnail() != null, !article.getImages().isEmpty());
    }

    /**
     * Applies the stored font percent to every web view of the page. Only when all of the
     * article's files are present does it hide the spinner, load and prepare the HTML, and then
     * load the headline, the media and the body. If files are missing, nothing is loaded and the
     * spinner stays, until reloadPage or reloadPages runs this again.
     */
    private void loadPage(int position) {
        final PageViews pageViews = mMap.get(position);
        if (pageViews != null) {
            ArticleWebView headline = pageViews.getWebViews().get(0);
            ArticleWebView body = pageViews.getWebViews().get(1);
            ZoomWebView section = pageViews.getWebView();

            headline.getSettings().setTextZoom(FontSizeManager.INSTANCE.readFontPercent());
            body.getSettings().setTextZoom(FontSizeManager.INSTANCE.readFontPercent());
            if (section != null) {
                section.getSettings().setTextZoom(FontSizeManager.INSTANCE.readFontPercent());
                // JavaScript is needed here for the WidgetOperationBridge that instantiateItem
                // registers on this view as "app".
                section.getSettings().setJavaScriptEnabled(true);
            }
            Article article = issue.getArchive().getArticleAt(position);
            if (article.areAllFilesPresent()) {
                hideProgressBar(position);

                article.loadHtml();

                // prefixThumbnailPath runs before the section branch below reads getThumbnailPath
                // for its URL. The bitmap is loaded only when none is held yet.
                if (article.getThumbnail() != null && article.getThumbnail().getThumbnailPath() == null) {
                    article.getThumbnail().setReady(true);
                    article.prefixThumbnailPath();
                    if (article.getThumbnail().getBitmap() == null)
                        article.getThumbnail().loadThumbnail();
                }

                // Nothing is loaded into the web views unless prepareHtml returns true.
                if (article.prepareHtml()) {

                    article.propagateHtmlToImages();

                    if (!FileUtils.isBlank(article.getHeadlinePath()))
                        headline.loadUrl(
                                "file://"
                                        + StorageManager.getInstance().resolvePath(article.getHeadlinePath()));

                    ViewFlags state = getPageState(position);
                    // When the article flag is set, the inner image pager is refreshed, the media
                    // controls are set up and the tab indicator is shown if one was built.
                    // Otherwise, the section web view loads the thumbnail file.
                    if (state.articleEnabled) {
                        ((ArticlePagerAdapter) pageViews.getViewPager()
                                .getAdapter())
                                .refreshAllPages();
                        pageViews.getControls().setupMediaControlViews(context);
                        if (pageViews.getTabLayout() != null)
                            pageViews.getTabLayout().setVisibility(View.VISIBLE);
                    } else if (state.sectionEnabled && section != null)
                        section.loadUrl(
                                "file://"
                                        + StorageManager.getInstance()
                                        .resolvePath(
                                                article.getThumbnail().getThumbnailPath()));
                    if (!FileUtils.isBlank(article.getBodyHtmlPath()))
                        body.loadUrl(
                                "file://"
                                        + StorageManager.getInstance().resolvePath(article.getBodyHtmlPath()));
                }
            }
        }
    }

    /**
     * The order of steps matters: the views are created, built into a frame, registered in mMap
     * and only then loaded, because loadPage looks the page up in mMap. The frame is wrapped in an
     * ArticleScrollView that asks this adapter whether media is handling touch. That scroll view
     * is returned as the page's key object, which isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ArticleWebView mBodyWebView = createWebViewPage(position);
        ArticleWebView mHeadlineWebView = createWebViewPage(position);

        ZoomWebView mZoomWebView = createWebView(position);
        mZoomWebView.addJavascriptInterface(new WidgetOperationBridge(this), "app");

        // Slot 0 holds the headline and slot 1 the body. loadPage, buildPage, onPageSelected and
        // destroyItem read them by these keys.
        SparseArray<ArticleWebView> mWebViews = new SparseArray(4);
        mWebViews.put(0, mHeadlineWebView);
        mWebViews.put(1, mBodyWebView);

        PageViews pageViews = new PageViews();
        pageViews.setWebViews(mWebViews);
        pageViews.setWebView(mZoomWebView);

        FrameLayout layout = buildPage(position, pageViews);


        mMap.put(position, pageViews);

        loadPage(position);

        ScrollView scrollContainer = new ArticleScrollView(context);
        ((ArticleScrollView) scrollContainer).setWidgetBoxContainer(this);
        ((ArticleScrollView) scrollContainer).setMediStatusController(this);

        scrollContainer.addView(layout);

        // Any scroll of the page clears mediaActive, so the next sideways drag is again decided by
        // ScrollView's own interception.
        pageViews.setScrollListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                NArticlePagerAdapter.this.onToggle(false);
            }
        });
        // The listener is kept in PageViews so destroyItem can remove this exact instance from the
        // observer.
        scrollContainer.getViewTreeObserver().addOnScrollChangedListener(pageViews.getScrollListener());

        container.addView(scrollContainer);
        return scrollContainer;
    }

    /**
     * Runs loadPage again for each instantiated page. This picks up the current font percent and
     * any files that were missing at first load.
     */
    public void reloadPages() {
        for (int i = 0; i < mMap.size(); i++) {
            int currentKey = mMap.keyAt(i);
            loadPage(currentKey);
        }
    }

    @Override
    public int getCount() {
        return issue.getArchive().getArticles().size();
    }

    /**
     * The position is used only for the bounds check against issue.getArticles(). Tracking goes to
     * the body web view of the page that shows the issue's current article, if that page is
     * instantiated.
     */
    public void onPageSelected(final int position) {

        if (position >= issue.getArticles().size()) {
            AppLog.INSTANCE.log("NOART");
            return;
        }

        int current = issue.getArchive().indexOfArticle(issue.getCurrentArticle().getArticleId());
        if (current != -1) {
            if (mMap.get(current) != null)
                mMap.get(current)
                        .getWebViews()
                        .get(1)
                        .trackLoadedPage();
        }

    }

    /**
     * ZoomWebView.openFullScreen calls this with its page index. If the page is built, the method
     * moves its media block out of the page layout into a new container, hands that container to
     * FullScreenManager over a dark overlay, and rebinds the image pager when there is one.
     */
    @Override
    public void onPageUnselected(int inPosition) {

        PageViews pageViews = mMap.get(inPosition);
        ViewFlags pageState = getPageState(inPosition);

        if (pageViews != null) {

            FullScreenContainer controls = pageViews.getControls();

            // The section flag takes precedence when both flags are set. With neither flag set, no
            // container is made and the page is left as it is.
            ViewGroup fullScreenContainer = null;
            if (pageState.sectionEnabled)
                fullScreenContainer = createLinearContainer();
            else if (pageState.articleEnabled)
                fullScreenContainer = createScrollContainer();

            if (fullScreenContainer != null) {

                FullScreenManager.INSTANCE.addDarkOverlay(context);

                // The block must leave the page layout before it can join the new container,
                // because Android allows a view only one parent.
                ViewGroup oldContainer = (ViewGroup) controls.getParent();
                if (oldContainer != null)
                    oldContainer.removeView(controls);

                Article article = issue.getArchive().getArticleAt(inPosition);

                // Layout params are applied before the block is added, so it joins the new
                // container already sized for full screen.
                layoutPageParams(controls, article);

                fullScreenContainer.addView(controls);
                FullScreenManager.INSTANCE.enterFullScreen(fullScreenContainer, inPosition);
                // The image pager gets a fresh adapter after the move and keeps its current image.
                if (pageState.articleEnabled && pageViews.getViewPager() != null && pageViews.getViewPager().getAdapter() != null)
                    rebindAdapter(pageViews, article, inPosition, true);
                // onPageChanged uses this stored container to know that the page is in full
                // screen.
                pageViews.setContainer(fullScreenContainer);
            }

        }
    }

    public void reloadPage(int inPosition) {
        if (mMap.get(inPosition) != null) {
            loadPage(inPosition);
        }
    }

    /**
     * Headline and body views get plain ViewGroup params that fit the page's LinearLayout. Each
     * one gets its own client bound to the page position.
     */
    private ArticleWebView createWebViewPage(int inPosition) {

        int padding = DisplayUtils.dpToPx(context.getResources().getDisplayMetrics(), 15);
        ViewGroup.LayoutParams webViewLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ArticleWebView mWebView = new ArticleWebView(context);
        mWebView.setLayoutParams(webViewLayoutParams);
        mWebView.setWebViewClient(new ArticleWebViewClient(issue, inPosition));
        mWebView.setPadding(padding, 0, padding, 0);

        return mWebView;
    }

    /**
     * Layout used when the block returns to the page's LinearLayout. Section blocks take the full
     * width and the height from computeHeight, while image blocks wrap their height. With neither
     * flag set, the child's params are left unchanged.
     */
    private void applyPageLayout(View child, Article mArticle) {

        ViewFlags state = buildPageState(mArticle);
        LinearLayout.LayoutParams mIndicatorLayoutParams = null;

        if (state.sectionEnabled)
            mIndicatorLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, computeHeight(mArticle));
        else if (state.articleEnabled)
            mIndicatorLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

        if (mIndicatorLayoutParams != null) {
            child.setLayoutParams(mIndicatorLayoutParams);
        }
    }

    /**
     * Stacks the headline, the optional media block with its optional tab indicator, and the body
     * inside a frame that also centers a 50dp progress bar over them. The block sits at index 1,
     * right after the headline, which is where onPageChanged puts it back.
     */
    private FrameLayout buildPage(int position, PageViews pageViews) {


        ArticleWebView mHeadlineWebView = pageViews.getWebViews().get(0);
        ArticleWebView mBodyWebView = pageViews.getWebViews().get(1);

        FrameLayout frame = new FrameLayout(context);

        LinearLayout mll = new LinearLayout(context);
        mll.setOrientation(LinearLayout.VERTICAL);
        mll.addView(mHeadlineWebView);

        ViewFlags state = getPageState(position);

        if (state.anyEnabled) {

            // Both the pager and the section web view are handed to FullScreenContainer. Only the
            // one matching the flags is initialised here.
            WrapHeightViewPager mViewPager = new WrapHeightViewPager(context);
            ZoomWebView mWebView = pageViews.getWebView();

            Article article = issue.getArchive().getArticleAt(position);

            if (state.articleEnabled) {
                mViewPager.initialize(position, 0.0f, this, context);
                ArticlePagerAdapter pagerAdapter = new ArticlePagerAdapter(new WeakReference<Activity>(context), issue.getBasePath(), this, article.getImages(), position);
                ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mViewPager.setLayoutParams(layoutParams);
                mViewPager.setAdapter(pagerAdapter);
                pageViews.setViewPager(mViewPager);


            } else if (state.sectionEnabled) {
                // The section view keeps the thumbnail's aspect ratio in onMeasure and reports
                // double taps to this adapter. It reads the thumbnail directly, so this branch
                // needs the thumbnail to be present.
                mWebView.init(position, article.getThumbnail().getAspectRatio(), this, context);
            }

            FullScreenContainer container = new FullScreenContainer(context, state, mViewPager, mWebView);
            mll.addView(container);

            // page indicator only when the gallery has more than one image
            if (state.articleEnabled && mViewPager.getAdapter().getCount() > 1) {
                LinearLayout.LayoutParams mIndicatorLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ((LinearLayout.LayoutParams) mIndicatorLayoutParams).gravity = Gravity.CENTER_HORIZONTAL;
                // The indicator is inflated without a parent, and its params are supplied when it
                // is added to the stack.
                TabLayout tabLayout = (TabLayout) context.getLayoutInflater().inflate(
                        Layouts.pager_indicator_tab_layout, null);
                tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                tabLayout.setupWithViewPager(mViewPager);
                pageViews.setTabLayout(tabLayout);
                mll.addView(tabLayout, mIndicatorLayoutParams);
            }
            // controls stays null for pages that set neither flag.
            pageViews.setControls(container);
        }

        mll.addView(mBodyWebView);
        pageViews.setLayout(mll);
        frame.addView(mll);

        // The spinner stays visible until loadPage finds all of the article's files present.
        ProgressBar pb = (ProgressBar) context.getLayoutInflater().inflate(
                Layouts.n_article_progress_bar, null);
        FrameLayout.LayoutParams pbLayoutParams = new FrameLayout.LayoutParams(
                DisplayUtils.dpToPx(context.getResources().getDisplayMetrics(), 50), DisplayUtils.dpToPx(context.getResources().getDisplayMetrics(), 50));

        ((FrameLayout.LayoutParams) pbLayoutParams).gravity = Gravity.CENTER;

        pb.setLayoutParams(pbLayoutParams);
        pageViews.setProgressBar(pb);
        frame.addView(pb);

        return frame;

    }

    /**
     * Height that keeps the thumbnail's aspect ratio at full screen width. For example, a width of
     * 1080 and a ratio of 1.5 give 720.
     */
    private int computeHeight(Article article) {
        return (int) (DisplayUtils.getScreenWidth(context.getWindowManager().getDefaultDisplay()) / article.getThumbnail().getAspectRatio());
    }

    /**
     * Reverses instantiateItem. It removes the scroll listener, destroys both web views, clears
     * the section view's ratio and listener so it stops resizing and reporting, detaches the
     * scroll view and drops the mMap entry. Positions that are not in mMap are left alone.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        PageViews pageViews = mMap.get(position);

        if (pageViews != null) {

            ScrollView mScrollView = (ScrollView) object;
            ViewTreeObserver observer = mScrollView.getViewTreeObserver();
            // Removing a listener from an observer that is no longer alive throws, hence the
            // isAlive check.
            if (observer.isAlive() && pageViews.getScrollListener() != null)
                observer.removeOnScrollChangedListener(pageViews.getScrollListener());
            ArticleWebView mHeadlineWebView = pageViews.getWebViews().get(0);
            ArticleWebView mBodyWebView = pageViews.getWebViews().get(1);

            ZoomWebView section = pageViews.getWebView();

            mHeadlineWebView.destroy();
            mBodyWebView.destroy();

            if (section != null) {
                section.clearState();
                section.destroy();
            }
            container.removeView(mScrollView);
            mMap.remove(position);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void onToggle(boolean status) {
        this.mediaActive = status;
    }

    @Override
    public boolean isHandlingTouch() {
        return mediaActive;
    }

    /**
     * Detaches the given view from its current parent, if it has one, so it can be placed
     * elsewhere.
     */
    @Override
    public void onFullScreenEntering(View child, int inPosition) {
        final ViewGroup viewGroup = (ViewGroup) child.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(child);
        }
    }

    /**
     * Clearing the adapter before setting the new one makes the pager drop the old adapter's
     * pages. The current item read before the swap is restored afterwards, so the reader stays on
     * the same image.
     */
    private void rebindAdapter(PageViews pageViews, Article article, int inPosition, boolean scrollToPageBottom) {
        final int currentItem = pageViews.getViewPager().getCurrentItem();
        ArticlePagerAdapter pagerAdapter = new ArticlePagerAdapter(new WeakReference<Activity>(context), issue.getBasePath(), this, article.getImages(), inPosition);
        pageViews.getViewPager().setAdapter(null);
        pageViews.getViewPager().setAdapter(pagerAdapter);
        pageViews.getViewPager().setCurrentItem(currentItem);
    }

    /**
     * Full-screen layout for the media block. In portrait, section blocks fill the width with the
     * height from computeHeight; in landscape, they fill the height with the width from
     * computeWidth. Image blocks wrap the opposite dimension. Section blocks get LinearLayout
     * params to match createLinearContainer, and image blocks get FrameLayout params to match the
     * ScrollView from createScrollContainer.
     */
    private void layoutPageParams(View child, Article article) {
        ViewGroup.LayoutParams layoutParams = null;
        ViewFlags state = buildPageState(article);
        if (state.sectionEnabled) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        computeHeight(article));
            } else {
                layoutParams = new LinearLayout.LayoutParams(
                        computeWidth(article),
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
            child.setLayoutParams(layoutParams);
        } else if (state.articleEnabled) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams =
                        new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
            }
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
            child.setLayoutParams(layoutParams);
        }
    }

    /**
     * ZoomWebView.closeFullScreen calls this with its page index. pageViews is read without a null
     * check, so the page must still be instantiated. When a full-screen container is stored, the
     * method detaches the block, exits full screen, rebinds the image pager, and reinserts the
     * block at index 1 of the page layout with in-page params.
     */
    @Override
    public void onPageChanged(int inPosition) {

        final PageViews pageViews = mMap.get(inPosition);
        Article article = issue.getArchive().getArticleAt(inPosition);

        FullScreenContainer child = pageViews.getControls();
        ViewGroup fullScreenContainer = pageViews.getContainer();
        if (fullScreenContainer != null) {

            // detach without running the parent's layout animation
            ViewGroup oldContainer = (ViewGroup) child.getParent();
            if (oldContainer != null) {
                LayoutTransition oldTransition = oldContainer.getLayoutTransition();
                // The old transition is restored right after the removal, so later changes to that
                // container still animate.
                oldContainer.setLayoutTransition(null);
                oldContainer.removeView(child);
                oldContainer.setLayoutTransition(oldTransition);
            }

            FullScreenManager.INSTANCE.exitFullScreen(fullScreenContainer);

            ViewFlags state = getPageState(inPosition);

            if (state.articleEnabled && pageViews.getViewPager() != null) {
                rebindAdapter(pageViews, article, inPosition, false);
            }

            LinearLayout layout = pageViews.getLayout();
            if (layout != null) {
                applyPageLayout(child, article);
                layout.addView(child, 1);
            }
        }
    }

    /**
     * Record of the views instantiateItem builds for one page. viewPager, tabLayout and controls
     * stay null when the page lacks the matching media. container stays null until the page first
     * enters full screen.
     */
    private class PageViews {

        /**
         * This default map is replaced by setWebViews in instantiateItem.
         */
        private SparseArray<ArticleWebView> webViews = new SparseArray(3);
        private ZoomWebView webView;
        private ProgressBar progressBar;
        private WrapHeightViewPager viewPager;
        private TabLayout tabLayout;

        private ViewGroup container;
        private FullScreenContainer controls;
        private LinearLayout layout;
        private ViewTreeObserver.OnScrollChangedListener scrollListener;

        public ViewTreeObserver.OnScrollChangedListener getScrollListener() {
            return scrollListener;
        }

        public void setScrollListener(ViewTreeObserver.OnScrollChangedListener scrollListener) {
            this.scrollListener = scrollListener;
        }

        public void setProgressBar(ProgressBar pb) {
            this.progressBar = pb;
        }

        public WrapHeightViewPager getViewPager() {
            return viewPager;
        }

        public TabLayout getTabLayout() {
            return tabLayout;
        }

        public FullScreenContainer getControls() {
            return controls;
        }

        public LinearLayout getLayout() {
            return layout;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public SparseArray<ArticleWebView> getWebViews() {
            return webViews;
        }

        public ZoomWebView getWebView() {
            return webView;
        }

        public void setViewPager(WrapHeightViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public void setWebViews(SparseArray<ArticleWebView> webViews) {
            this.webViews = webViews;
        }

        public void setWebView(ZoomWebView webView) {
            this.webView = webView;
        }

        public ViewGroup getContainer() {
            return container;
        }

        public void setContainer(ViewGroup container) {
            this.container = container;
        }

        public void setLayout(LinearLayout layout) {
            this.layout = layout;
        }

        public void setControls(FullScreenContainer controls) {
            this.controls = controls;
        }

        public void setTabLayout(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }
    }

}
