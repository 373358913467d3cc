/*
 * Supplies the vertical pages of one horizontal span to a ViewPager, giving each page a frame that
 * stacks a web view, a preview-image placeholder and a half-transparent dim overlay.
 * instantiateItem builds that frame and picks or builds the preview bitmap. loadPage then reads
 * the page's HTML, rewrites its viewport scale and loads it. setPrimaryItem tracks the current
 * page, tells page clients when pages are shown or hidden while the adapter is active, and for
 * digital issues shifts or scrolls the other pages to line up with it. WebAppInterface writes
 * hotspots and widget state into the two shared SparseArrays.
 */
package com.valtalia.enews.activities.pageview.digital.span;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.valtalia.enews.activities.pageview.PageIndexCalculator;
import com.valtalia.enews.activities.pageview.PageViewClient;
import com.valtalia.enews.activities.pageview.digital.DigitalPageViewActivity;
import com.valtalia.enews.activities.pageview.digital.PageSpans;
import com.valtalia.enews.activities.pageview.digital.hotspot.imagemap.HotspotArea;
import com.valtalia.enews.activities.pageview.digital.touch.WidgetTouchChecker;

import app.util.DisplayUtils;
import app.util.ImageLoader;
import app.article.Bookmark;
import app.article.Issue;
import app.article.PageInfo;
import app.resource.IdResources;
import app.resource.Layouts;
import app.settings.AppSettings;
import app.settings.RemoteSettings;
import app.storage.FileIo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PageSpanAdapter extends PagerAdapter implements WidgetTouchChecker {

    /**
     * Hotspot areas per page, keyed by the holder's vertical index; WebAppInterface.setSVGBoxes
     * fills it when the page script reports its boxes.
     */
    protected SparseArray<HotspotArea[]> hotspotsByPage;
    /**
     * Set by activate and cleared by deactivate; setPrimaryItem sends show and hide notices only
     * while it is true.
     */
    private boolean resumed;
    /**
     * Horizontal span this adapter serves; together with a holder's vertical index it picks the
     * PageInfo in getPageInfo.
     */
    private int spanIndex;
    private DigitalPageViewActivity activity;
    /**
     * Holders currently instantiated by the pager, added in instantiateItem and removed in
     * destroyItem; the alignment and lifecycle loops walk this list.
     */
    private List<PageHolder> holders;
    /**
     * Holder last passed to setPrimaryItem; null until the pager first sets a primary item, and
     * read by the capture, bookmark and touch code.
     */
    private PageHolder currentHolder;
    private PageSpans pageSource;
    private RemoteSettings displaySettings;
    private Display display;


    /**
     * Whether a page widget is in use, keyed by vertical index and written by
     * WebAppInterface.setWidgetOperation.
     */
    protected SparseArray<Boolean> widgetInOperation;
    /**
     * Selects captureScaled instead of captureView in buildPage.
     */
    private boolean useScaledCapture;

    public PageSpanAdapter(PageSpans pageSource, int spanIndex, DigitalPageViewActivity activity) {
        hotspotsByPage = new SparseArray<>();
        holders = new ArrayList<>();
        currentHolder = null;
        widgetInOperation = new SparseArray<>();
        useScaledCapture = false;
        this.pageSource = pageSource;
        this.spanIndex = spanIndex;
        this.activity = activity;
        this.displaySettings = AppSettings.INSTANCE.createRemoteSettings(activity.getContext(), pageSource.getPublication());
        this.display = activity.getWindowManager().getDefaultDisplay();
    }

    /**
     * Reloads the HTML of the holder at the given vertical index, and does nothing if that page is
     * not currently instantiated.
     */
    public void reloadPage(int span) {
        PageHolder holder = findHolder(span);
        if (holder != null) {
            loadPage(holder);
        }
    }

    public void setSpanIndex(int spanIndex) {
        this.spanIndex = spanIndex;
    }

    @Override
    public int getCount() {
        // One pager item per vertical page in the current span.
        return pageSource.getSpanSize(spanIndex);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public Object instantiateItem(ViewGroup container, int verticalIndex) {
        PageInfo page = pageSource.getItemAt(spanIndex, verticalIndex);

        PageViewClient webClient = new PageViewClient(activity, pageSource, page.getPageNumber());

        ObservableWebView webView = new ObservableWebView(activity);
        webView.setVisibility(View.VISIBLE);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(activity.chromeClient);
        webView.getSettings().setUseWideViewPort(true);
        // JavaScript is enabled so the page script can call back through the "app" interface added
        // below, and file access from file URLs lets the locally stored page reach other local
        // files.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        // The bridge is bound to the vertical index, so the hotspots and widget flags it reports
        // are stored under that index.
        webView.addJavascriptInterface(new WebAppInterface(this, verticalIndex, webView, webClient), "app");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setVerticalFadingEdgeEnabled(false);
        webView.setHorizontalFadingEdgeEnabled(false);
        // Replaces the transparent background set above with the configured preview background
        // colour.
        webView.setBackgroundColor(this.displaySettings.getIssuePreviewHtmlBackgroundColor());

        // Frame children are added in the order dim view, web view, placeholder; the dim view is
        // brought to the front at the end so it covers both.
        FrameLayout frame = new FrameLayout(this.activity);
        View view = new View(this.activity);
        view.setBackgroundColor(Color.BLACK);
        view.setAlpha(0.5f);
        frame.addView(view);

        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The page client keeps a reference to this overlay; the placeholder is handed to it the
        // same way near the end of this method.
        webClient.setLoadingView(view);

        View loadingView = this.activity.getLayoutInflater().inflate(Layouts.page_loading_view, null);
        ImageView imageView = loadingView.findViewById(IdResources.page_preview_image_view);
        // Top-aligned issues in portrait pin the preview to the top-left instead of using the
        // layout's scale type.
        if (this.pageSource.getPublication().isAlignTop() && this.activity.isPortrait()) {
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
        }
        //frame layout
        // view
        // webview
        // bitmap - image

        final PageHolder holder = new PageHolder(frame, webView, webClient, verticalIndex, page.getPageNumber());


        // Registered before loading so findHolder and the alignment loops can reach this page.
        holders.add(holder);

        if (this.pageSource.getPublication().isDigital()) {
            // step 1 - set image
            // step 2 - load
            webView.getSettings().setLoadWithOverviewMode(true);
            // The digital preview is the page's own image file decoded at full size; bitmap is
            // null when the file cannot be decoded.
            String pageName = this.pageSource.getPublication().getPageNames().get(page.getPageNumber());
            Bitmap bitmap = BitmapFactory.decodeFile(Uri.parse("file://" + this.pageSource.getPublication().getFile(pageName).getPath()).getPath());
            int cappedWidth = computeCappedWidth(holder);
            int cappedHeight = computeCappedHeight(holder);

            // The preview is cropped to the aspect ratio of the capped page area. Example: a
            // 1080x1920 area gives 0.5625; a 1000x2000 image (0.5) keeps its top 1000x1777, a
            // 3000x1000 image (3.0, above 2) keeps its left 562x1000, and images between those
            // cases stay uncropped.
            double spanRatio = (double) cappedWidth / cappedHeight;
            double bitmapWidth = bitmap == null ? 0 : bitmap.getWidth();
            // Height falls back to 1 so the ratio stays finite when decoding failed.
            double bitmapHeight = bitmap == null ? 1 : bitmap.getHeight();
            double bitmapRatio = bitmapWidth / bitmapHeight;
            Bitmap createBitmap;
            if (bitmap == null) {
                createBitmap = null;
            } else if (bitmapRatio < spanRatio) {
                //keep only the top part of the page
                createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), (int) (bitmap.getWidth() / spanRatio));
            } else if (bitmapRatio > spanRatio &&
                    bitmapRatio > 2) {
                //crop very wide images to the span's aspect ratio
                createBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) (bitmap.getHeight() * spanRatio), bitmap.getHeight());
            } else {
                createBitmap = bitmap;
            }

            frame.addView(webView);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.RIGHT;
            webView.setLayoutParams(lp);
            imageView.setBackgroundColor(this.displaySettings.getIssuePreviewHtmlBackgroundColor());
            imageView.setImageBitmap(createBitmap);
            imageView.invalidate();
            imageView.requestLayout();
            // The preview sits in the placeholder view, which is added below over the web view.
            int width = computeCappedWidth(holder);
            int height = computeCappedHeight(holder);
            double designWidth = this.pageSource.getPublication().getDesignWidth();
            double division = designWidth / width;
            // The image is sized to the capped page area, except when the design width is within
            // 5% below it. For example, design width 1000 against 1040 gives about 0.962, so the
            // image becomes 1000 wide and a height of 1600 shrinks to 1538.
            if (division < 1.0d && division > 0.95d) {
                width = this.pageSource.getPublication().getDesignWidth();
                height = (int) (height * division);
            }
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(width, height);
            lp2.gravity = Gravity.CENTER;
            imageView.setLayoutParams(lp2);


            // Spreads follow the current page's scrolling through a listener; a single page is
            // translated so that its centre lines up with the screen centre.
            if (isDoublePage(holder)) {
                attachScrollListener(holder);
            } else {
                snapTo(holder);

            }
        } else {
            // Non-digital previews come from scaled page images: portrait, the first and last
            // landscape spans, group-flagged pages and interstitial pages show one page, and any
            // other landscape span joins two adjacent pages.
            int totalSpans = this.pageSource.getPageCount(false);
            Issue publication = this.pageSource.getPublication();
            int pageNumber = page.getPageNumber();
            // intValue is passed to isGroupFlagged and picks the left page name, with intValue + 1
            // as the right, in the branches below.
            int intValue = publication.countVisiblePages(page.getPageNumber());
            webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            frame.addView(webView);
            // Hidden at first so only the preview placeholder shows.
            webView.setVisibility(View.INVISIBLE);
            Bitmap bitmap;
            if (this.activity.isPortrait()) {
                String path = publication.getFile(publication.getPageNames().get(pageNumber)).getPath();
                // The image loader receives the path after the last "/files/" segment, skipping
                // its 7 characters.
                int lastIndexOf = path.lastIndexOf("/files/");
                bitmap = ImageLoader.loadScaled(path.substring(lastIndexOf + 7, path.length()), this.activity.getResources().getDisplayMetrics().widthPixels, this.activity.getResources().getDisplayMetrics().heightPixels);
                if (bitmap != null) {
                    double pageRatio = (double) bitmap.getWidth() / bitmap.getHeight();
                    // A page image wider than tall is cut to its left half: 2000x1400 gives a
                    // ratio of about 1.43 and keeps 1000x1400.
                    if (pageRatio > 1.0d) {
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) (bitmap.getHeight() * (pageRatio / 2.0d)), bitmap.getHeight());
                    }
                }
            } else if (this.spanIndex == 0 || this.spanIndex == totalSpans - 1) {
                if (this.spanIndex == totalSpans - 1) {
                    // The last span previews the final page name instead of this item's page
                    // number.
                    pageNumber = publication.getPageNames().size() - 1;
                }
                String path = publication.getFile(publication.getPageNames().get(pageNumber)).getPath();
                int lastIndexOf = path.lastIndexOf("/files/");
                bitmap = ImageLoader.loadScaled(path.substring(lastIndexOf + 7, path.length()), this.activity.getResources().getDisplayMetrics().widthPixels, this.activity.getResources().getDisplayMetrics().heightPixels);
            } else if (publication.isGroupFlagged(intValue)) {
                String path = publication.getFile(publication.getPageNames().get(intValue)).getPath();
                int lastIndexOf = path.lastIndexOf("/files/");
                bitmap = ImageLoader.loadScaled(path.substring(lastIndexOf + 7, path.length()), this.activity.getResources().getDisplayMetrics().widthPixels, this.activity.getResources().getDisplayMetrics().heightPixels);
            } else if (publication.isInterstitialPage(pageNumber)) {
                String path = publication.getFile(publication.getPageNames().get(pageNumber)).getPath();
                int lastIndexOf = path.lastIndexOf("/files/");
                bitmap = ImageLoader.loadScaled(path.substring(lastIndexOf + 7, path.length()), this.activity.getResources().getDisplayMetrics().widthPixels, this.activity.getResources().getDisplayMetrics().heightPixels);
            } else {
                String leftPath = publication.getFile(publication.getPageNames().get(intValue)).getPath();
                int leftIndex = leftPath.lastIndexOf("/files/");
                Bitmap left = ImageLoader.loadScaled(leftPath.substring(leftIndex + 7, leftPath.length()), this.activity.getResources().getDisplayMetrics().widthPixels, this.activity.getResources().getDisplayMetrics().heightPixels);
                String rightPath = publication.getFile(publication.getPageNames().get(intValue + 1)).getPath();
                int rightIndex = rightPath.lastIndexOf("/files/");
                Bitmap right = ImageLoader.loadScaled(rightPath.substring(rightIndex + 7, rightPath.length()), this.activity.getResources().getDisplayMetrics().widthPixels, this.activity.getResources().getDisplayMetrics().heightPixels);
                // If either half fails to load, no joined image is built and the progress
                // indicator is shown instead.
                if (left == null || right == null) {
                    bitmap = null;
                } else {
                    bitmap = joinBitmaps(left, right);
                }
            }
            if (bitmap != null) {
                imageView.setBackgroundColor(this.displaySettings.getIssuePreviewHtmlBackgroundColor());
                imageView.setImageBitmap(bitmap);
                imageView.invalidate();
                imageView.requestLayout();
            } else {
                // No preview could be built, so the placeholder shows its progress indicator.
                loadingView.findViewById(IdResources.page_loading_progress).setVisibility(View.VISIBLE);
            }
        }
        webClient.setPlaceholderView(loadingView);
        frame.addView(loadingView);
        container.addView(frame);
        // Puts the dim overlay above the web view and placeholder added after it.
        view.bringToFront();

        // Loading starts only after the frame is in the container; the returned holder is the
        // pager's key object, matched back to the frame in isViewFromObject.
        loadPage(holder);

        return holder;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // Only a change of primary item does any work, since the pager calls this repeatedly for
        // the same item.
        PageHolder holder = (PageHolder) object;
        if (holder != currentHolder) {
            // While inactive, currentHolder still changes but no show or hide notice is sent;
            // activate later announces the current page.
            if (resumed) {
                if (currentHolder != null) {
                    hideWebView(currentHolder);
                }
                showWebView(holder);
            }
            currentHolder = holder;
            if (pageSource.getPublication().isDigital()) {
                // A spread becoming current makes every holder, itself included, follow its scroll
                // offset. A single page becoming current recentres every holder relative to its
                // own width, animating only itself, and scrolls spreads by their width minus the
                // screen width.
                if (isDoublePage(holder)) {
                    for (PageHolder other : holders) {
                        scrollSpan(other, holder.webView.getScrollX());
                    }
                } else {
                    for (PageHolder other : holders) {
                        alignWithCurrent(other);

                        if (isDoublePage(other)) {
                            scrollToCenter(other);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PageHolder holder = (PageHolder) object;
        // Removes the frame, destroys its web view and forgets the holder; its entries in
        // hotspotsByPage and widgetInOperation stay.
        container.removeView(holder.container);
        destroyItemHolder(holder);
        holders.remove(holder);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        PageHolder holder = (PageHolder) object;
        if (view == holder.container) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        PageHolder holder = (PageHolder) object;
        // hitTestPage maps the page number into the span: -1 removes the item, -2 keeps it in
        // place, and any other value is its new position, which is also stored as the holder's
        // vertical index.
        int index = pageSource.hitTestPage(spanIndex, holder.pageNumber);
        if (index == -1) {
            return POSITION_NONE;
        } else {
            if (index == -2) {
                return POSITION_UNCHANGED;
            } else {
                holder.spanIndex = index;
                return index;
            }
        }
    }

    /**
     * Viewport scale from dp sizes, capped at 1: width decides when the model page is relatively
     * wider than the screen, height otherwise. Example: a 360x640 dp screen (0.5625) with design
     * width 768 gives 360/768 = 0.469 for a model ratio of 0.7, and 640*0.5/768 = 0.417 for a
     * model ratio of 0.5.
     */
    protected double getInitialScale() {

        double modelAspectRatio = pageSource.getPublication().getModelAspectRatio();
        double widthDp = getWidthDp();
        double heightDp = getHeightDp();
        if (modelAspectRatio >= widthDp / heightDp) {
            double designWidth = pageSource.getPublication().getDesignWidth();
            double value = widthDp / designWidth;
            if (value > 1.0) {
                value = 1.0;
            }
            return value;
        }


        double designWidth = pageSource.getPublication().getDesignWidth();


        double value = heightDp * modelAspectRatio / designWidth;

        if (value > 1.0) {
            value = 1.0;
        }
        return value;

    }

    private void destroyItemHolder(PageHolder holder) {
        holder.webView.destroy();
    }

    /**
     * Scrolls a page horizontally by its computed width minus the screen width, e.g. 2160 - 1080 =
     * 1080 px for a spread on a 1080 px screen.
     */
    private void scrollToCenter(PageHolder other) {
        int width = computeWidth(other) - DisplayUtils.getScreenWidth(display);
        other.webView.scrollTo(width, 0);
    }

    /**
     * Keeps another holder lined up with the current one scrolled to referenceScrollX. The offset
     * is current width minus scroll minus the larger of other width and screen width: a positive
     * offset translates the other page right, while a zero or negative one becomes a scroll and
     * clears the translation. With a 2160 px spread on a 1080 px screen, a single page gets
     * translation 1080 at scroll 0 and 0 at scroll 1080, and another spread at scroll 500 is
     * scrolled to 500.
     */
    private void scrollSpan(PageHolder other, int referenceScrollX) {
        int width = computeWidth(currentHolder) - referenceScrollX - Math.max(computeWidth(other), DisplayUtils.getScreenWidth(display));
        if (width <= 0) {
            other.webView.scrollTo(width * -1, 0);
            width = 0;
        }
        moveTo(other, width, other == currentHolder);
    }

    /**
     * Translates other by minus half the amount origin's width exceeds the screen: origin 1200 px
     * on a 1080 px screen gives -60, and a narrower origin gives a positive shift.
     */
    private void alignToCenter(PageHolder other, PageHolder origin, boolean animate) {
        int origWidth = computeWidth(origin);
        int remainingSpace = origWidth - DisplayUtils.getScreenWidth(display);
        int leftPadding = remainingSpace / 2;
        moveTo(other, -leftPadding, animate);
    }

    private void resetTranslation(PageHolder other) {
        other.webView.setTranslationX(0f);
    }

    private void alignWithCurrent(PageHolder other) {
        alignToCenter(other, currentHolder, other == currentHolder);
    }

    private void snapTo(PageHolder other) {
        alignToCenter(other, other, false);
    }

    /**
     * Skips work when already at the target; the 300 ms animation is requested by the callers only
     * for the current holder.
     */
    private void moveTo(PageHolder other, float targetX, boolean animate) {
        if (other.webView.getTranslationX() != targetX) {
            if (animate) {
                other.webView.animate().translationX(targetX).setDuration(300);
            } else {
                other.webView.setTranslationX(targetX);
            }
        }
    }

    /**
     * Page height limited to the screen height, so crop ratios and preview sizes never exceed the
     * display.
     */
    private int computeCappedHeight(PageHolder holder) {
        int height = computeHeight(holder);
        int screenHeight = DisplayUtils.getScreenHeight(display);
        return Math.min(height, screenHeight);
    }

    /**
     * Page width limited to the screen width, for the same crop and preview sizing.
     */
    private int computeCappedWidth(PageHolder holder) {
        int width = computeWidth(holder);
        int screenWidth = DisplayUtils.getScreenWidth(display);
        return Math.min(width, screenWidth);
    }

    /**
     * Page width in pixels, fitted like getInitialScale. When the model ratio is at least the
     * screen ratio, it is the screen width times the page's share of the model page width;
     * otherwise the height is fitted and converted with the page aspect ratio. Example: a
     * 1080x1920 screen, model ratio 0.7 and an object twice the model page width give 2160 px.
     */
    private int computeWidth(PageHolder holder) {
        PageInfo page = getPageInfo(holder);
        double modelAspectRatio = pageSource.getPublication().getModelAspectRatio();
        double screenWidth = DisplayUtils.getScreenWidth(display);
        double screenHeight = DisplayUtils.getScreenHeight(display);

        double value;

        if (modelAspectRatio >= screenWidth / screenHeight) {
            double objectWidth = page.getObjectWidth();
            double modelPageWidth = pageSource.getPublication().getModelPageWidth();
            value = screenWidth * (objectWidth / modelPageWidth);
        } else {
            double objectHeight = page.getObjectHeight();
            double modelPageHeight = pageSource.getPublication().getModelPageHeight();
            value = screenHeight * (objectHeight / modelPageHeight);
            value *= page.getAspectRatio();
        }

        return (int) (value);
    }

    /**
     * Height counterpart of computeWidth; in the width-fitted case it divides by the page aspect
     * ratio, e.g. 2160 / 1.4 = 1542 px.
     */
    private int computeHeight(PageHolder holder) {
        PageInfo page = getPageInfo(holder);
        double modelAspectRatio = pageSource.getPublication().getModelAspectRatio();
        double screenWidth = DisplayUtils.getScreenWidth(display);
        double screenHeight = DisplayUtils.getScreenHeight(display);
        double value;
        if (modelAspectRatio >= screenWidth / screenHeight) {
            double objectWidth = page.getObjectWidth();
            double modelPageWidth = pageSource.getPublication().getModelPageWidth();
            double scale = objectWidth / modelPageWidth;
            value = screenWidth * scale;
            value /= page.getAspectRatio();
        } else {
            double objectHeight = page.getObjectHeight();
            double modelPageHeight = pageSource.getPublication().getModelPageHeight();

            double scale = objectHeight / modelPageHeight;
            value = screenHeight * scale;
        }

        return (int) (value);
    }

    /**
     * Screen size in dp, truncated; used only by getInitialScale.
     */
    private int getWidthDp() {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (DisplayUtils.getScreenWidth(display) / density);
    }

    private int getHeightDp() {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (DisplayUtils.getScreenHeight(display) / density);
    }

    /**
     * Captures only the current web view through its drawing cache, which is enabled just for the
     * capture; captureView below captures the whole frame, overlays included, and both need a
     * current holder.
     */
    private Bitmap captureScaled() {
        currentHolder.webView.setDrawingCacheEnabled(true);
        final Bitmap viewBitmap = currentHolder.webView.getDrawingCache();

        final Bitmap bitmap;
        bitmap = Bitmap.createScaledBitmap(viewBitmap, viewBitmap.getWidth(), viewBitmap.getHeight(), false);
        currentHolder.webView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    private Bitmap captureView() {
        FrameLayout spanView = currentHolder.container;

        spanView.setDrawingCacheEnabled(true);

        final Bitmap bitmap = Bitmap.createBitmap(spanView.getDrawingCache());

        spanView.setDrawingCacheEnabled(false);

        return bitmap;
    }

    /**
     * Matches on the holder's vertical index, not on its page number.
     */
    private PageHolder findHolder(int verticalIndex) {
        for (PageHolder holder : holders) {
            if (holder.spanIndex == verticalIndex) {
                return holder;
            }
        }
        return null;
    }

    private void loadPage(PageHolder holder) {

        // Portrait page resources are used for digital pages whose resource exists, for valid
        // pages in portrait, and for valid interstitial pages of non-digital issues in landscape.
        // Other non-digital landscape pages use the landscape list only when the activity marks
        // them as landscape pages. Anything else leaves resource null, and the page is only logged
        // as not ready.
        PageInfo page = getPageInfo(holder);
        String resource = null;

        if ((pageSource.getPublication().isDigital()
                && pageSource.getPublication().isPageResourceAvailable(page))

                || (activity.isPortrait() && pageSource.getPublication().isPageValid(page.getPageNumber()))) {
            resource = pageSource.getPublication().getPortraitPages().get(page.getPageNumber());

        } else if (!pageSource.getPublication().isDigital()
                && activity.isLandscape()
                && pageSource.getPublication().isInterstitialPage(page.getPageNumber())
                && pageSource.getPublication().isPageValid(page.getPageNumber())) {
            resource = pageSource.getPublication().getPortraitPages().get(page.getPageNumber());

        } else if (!pageSource.getPublication().isDigital()
                && activity.isLandscape()
                && (activity.isLandscapePage(page.getPageNumber()))) {
            resource = pageSource.getPublication().getLandscapePages().get(page.getPageNumber());
        }

        if (resource != null) {
            // Only .xhtml and .html are loadable; any other resource name throws, and the
            // exception propagates out of instantiateItem or reloadPage.
            if (resource.endsWith(".xhtml") || resource.endsWith(".html")) {
                File file = pageSource.getPublication().getFile(resource);
                String fileUri = "file://" + file.getPath();
                Log.i(PageSpanAdapter.class.getName(), "Now Loading '" + fileUri + "'");

                if (file.exists()) {
                    // The rewritten text is loaded with the file's URI as base, so relative links
                    // inside the page resolve beside the page file; the MIME type follows the
                    // extension.
                    String pageText = prepareHtml(holder, file);
                    if (resource.endsWith(".xhtml")) {
                        holder.webView.loadDataWithBaseURL(fileUri, pageText, "application/xhtml+xml", "UTF-8", null);
                    } else if (resource.endsWith(".html")) {
                        holder.webView.loadDataWithBaseURL(fileUri, pageText, "text/html", "UTF-8", null);
                    }

                } else {
                    Log.i(PageSpanAdapter.class.getName(), "Page not ready yet");
                }
            } else {
                throw new RuntimeException("Page was not a supported type. (Must be xhtml or html)");
            }
        } else {
            Log.i(PageSpanAdapter.class.getName(), "Page not ready yet");
        }
    }

    private String prepareHtml(PageHolder holder, File file) {
        String pageText = FileIo.readText(file);

        double initialScale = getInitialScale();
        // Before KitKat a single page gets the scale as a percent through setInitialScale, e.g.
        // 0.469 becomes 46. Otherwise pages whose html tag starts with the "portrait scaled" class
        // get their initial-scale=1.0 and minimum-scale=0.3 replaced, so a pre-KitKat spread takes
        // the text path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && (!isDoublePage(holder))) {
            holder.webView.setInitialScale((int) (initialScale * 100));
        } else if (pageText.contains("<html xmlns=\"http://www.w3.org/1999/xhtml\" class=\"portrait scaled")) {
            pageText = pageText.replace("initial-scale=1.0", "initial-scale=" + initialScale);
            pageText = pageText.replace("minimum-scale=0.3", "minimum-scale=" + initialScale);
        } else if (pageText.contains("<html class=\"portrait scaled")) {
            pageText = pageText.replace("initial-scale=1.0", "initial-scale=" + initialScale);
            pageText = pageText.replace("minimum-scale=0.3", "minimum-scale=" + initialScale);
        }

        // A max zoom setting other than -1 replaces only the first maximum-scale value, e.g.
        // maximum-scale=2.5 becomes maximum-scale=3.0 for a setting of 3.
        if (displaySettings.getMaxZoomFactor() != -1f && pageText.contains("maximum-scale=") && pageText.indexOf("maximum-scale=") != -1) {
            pageText = pageText.replaceFirst("maximum-scale=[0-9]*\\.?[0-9]*", "maximum-scale=" + displaySettings.getMaxZoomFactor());
        }
        return pageText;
    }

    /**
     * Forwards lifecycle pause to every instantiated web view; resumeWebViews below does the same
     * for resume.
     */
    protected void pauseWebViews() {
        for (PageHolder holder : holders) {
            holder.webView.onPause();
        }
    }

    protected void resumeWebViews() {
        for (PageHolder holder : holders) {
            holder.webView.onResume();
        }
    }

    /**
     * Marks the adapter active and announces the current page, if any, as shown.
     */
    public void activate() {
        this.resumed = true;
        if (currentHolder != null) {
            showWebView(currentHolder);
        }


    }

    /**
     * Bookmark of the current page, which must already be set. Digital issues and portrait use the
     * page number directly, non-digital landscape pages are converted through PageIndexCalculator,
     * and the vertical index is kept as the legacy index.
     */
    public Bookmark buildPage() {
        Bitmap thumbnail;
        if (useScaledCapture) {
            thumbnail = captureScaled();
        } else {
            thumbnail = captureView();
        }

        Bookmark bookmark = new Bookmark();
        bookmark.setThumbnail(thumbnail);
        int index = currentHolder.pageNumber;
        if (pageSource.getPublication().isDigital() || activity.isPortrait()) {
            bookmark.setIndex(index);
        } else {
            int pageIndex = PageIndexCalculator.toPageIndex(pageSource.getPublication(), index);
            bookmark.setIndex(pageIndex);
        }
        bookmark.setLegacyIndex(currentHolder.spanIndex);

        return bookmark;
    }

    private void hideWebView(PageHolder holder) {
        Log.d(PageSpanAdapter.class.getName(), "Hiding web view in horizonal spanIndex " + spanIndex + ", vertical spanIndex " + holder.spanIndex);
        holder.webClient.onPageHidden();
    }

    private void showWebView(PageHolder holder) {

        Log.d(PageSpanAdapter.class.getName(), "Showing web view in horizonal spanIndex " + spanIndex + ", vertical spanIndex " + holder.spanIndex);
        holder.webClient.onPageShown();
    }

    /**
     * Marks the adapter inactive and hides the current page; later primary-item changes send no
     * notices until activate.
     */
    public void deactivate() {
        this.resumed = false;
        if (currentHolder != null) {
            hideWebView(currentHolder);
        }

    }

    /**
     * Destroys every holder's web view but leaves the holder list as it is.
     */
    protected void destroyViews(ViewGroup container) {
        for (PageHolder holder : holders) {
            container.removeView(holder.webView);
            holder.webView.destroy();
        }
    }

    private PageInfo getPageInfo(PageHolder holder) {
        // The adapter's current span plus the holder's vertical index select the page, so
        // setSpanIndex changes what every existing holder resolves to.
        return pageSource.getItemAt(spanIndex, holder.spanIndex);
    }

    /**
     * Passes a resume notice to every instantiated page client.
     */
    public void refreshDisplay() {
        for (PageHolder holder : holders) {
            holder.webClient.onPageResumed();
        }
    }
    /**
     * A spread repositions the other pages only while it is current. Each horizontal scroll runs
     * scrollSpan on every holder while the spread can still scroll right; once it cannot, single
     * pages only have their translation cleared. When a non-current spread's content is ready, it
     * follows the current spread's scroll, or scrolls by width minus screen when the current page
     * is single.
     */
    private void attachScrollListener(PageHolder holder) {

        holder.webView.setListener(new ObservableWebView.ScrollListener() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                if (holder != currentHolder) {
                    return;
                }
                if (l != oldl) {
                    for (PageHolder other : holders) {
                        if (currentHolder.webView.canScrollHorizontally(1)) {
                            scrollSpan(other, l);
                        } else if (!isDoublePage(other)) {
                            resetTranslation(other);
                        }
                    }
                }
            }

            @Override
            public void onContentReady() {
                if (holder == currentHolder) {
                    return;
                }
                if (isDoublePage(currentHolder)) {
                    scrollSpan(holder, currentHolder.webView.getScrollX());
                } else {
                    scrollToCenter(holder);
                }
            }
        });
    }

    private boolean isDoublePage(PageHolder holder) {
        return getPageInfo(holder).hasSpread();
    }

    @Override
    public boolean isHandlingTouch() {
        if (currentHolder == null) {
            return false;
        }
        // A page that never reported counts as not handling touch; the identity test works because
        // autoboxing a boolean yields the canonical Boolean.TRUE.
        return widgetInOperation.get(currentHolder.spanIndex) == Boolean.TRUE;
    }

    /**
     * Places b to the right of a with the configured gutter between them, taking the height from
     * a. Example: two 800 px pages and a 20 px gutter give a 1620 px wide image.
     */
    private Bitmap joinBitmaps(Bitmap a, Bitmap b) {

        int spaceBetweenImages = displaySettings.getIssuePreviewLandscapeGutterWidth();
        int totalWidth = a.getWidth() + b.getWidth();

        int totalHeight = a.getHeight();

        Bitmap bitmapWithSpace = Bitmap.createBitmap(totalWidth + spaceBetweenImages, totalHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmapWithSpace);
        canvas.drawBitmap(a, 0f, 0f, null);
        canvas.drawBitmap(b, a.getWidth() + spaceBetweenImages, 0f, null);

        return bitmapWithSpace;
    }

    /**
     * Per-item state: the frame given to the pager, its web view and client, the vertical index
     * that getItemPosition may update, and the fixed page number.
     */
    private class PageHolder {

        public FrameLayout container;

        public PageViewClient webClient;
        public ObservableWebView webView;
        public int spanIndex;
        public int pageNumber;

        public PageHolder(FrameLayout spanView, ObservableWebView webView, PageViewClient webClient, int verticalIndex, int pageNumber) {
            this.container = spanView;
            this.webView = webView;
            this.webClient = webClient;
            this.spanIndex = verticalIndex;
            this.pageNumber = pageNumber;
        }
    }
    /**
     * Called from the JavaScript bridge when a tapped hotspot matches; passes its name to the
     * activity.
     */
    public void notifyJump(String mapName) {
        activity.jumpTo(mapName);
    }
}
