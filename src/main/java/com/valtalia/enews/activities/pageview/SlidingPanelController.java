/*
 * Sizes and configures a sliding-up panel of page thumbnails for an issue, and tells a Scrubber
 * which page is current. The constructor derives pixel heights from dp constants, the issue's page
 * groups and the compact single-row setting. It then computes a reference page size and initial
 * height, and applies anchor and expand ratios to the layout. createPageSizeFor scales each
 * thumbnail by interpolating between the peek and page heights according to the panel's visible
 * height. setPageAdapter must be called before setPageLayout or release, and the context must
 * still be held for any method that reads display metrics.
 */
package com.valtalia.enews.activities.pageview;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.valtalia.enews.activities.pageview.digital.PageCoordinate;
import com.valtalia.enews.activities.pageview.scrubber.Scrubber;
import com.valtalia.enews.activities.pageview.thirdparty.slidinguppanel.SlidingUpPanelLayout;

import app.article.Issue;
import app.article.PageInfo;
import app.article.PageList;
import app.util.DisplayUtils;
import app.resource.IdResources;
import app.settings.AppSettings;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Controller wrapping a list of pages.
 */
public class SlidingPanelController  {

    /**
     * Height in dp given to each stacked page; stored as pageHeight.
     */
    private static int DRAG_MARGIN_DP = 180;

    private WeakReference<Context> contextRef;
    private Issue issue;
    private boolean compact = false;
    private Scrubber pageAdapter;
    private PageCoordinate currentPageSize;

    private int maxHeight;
    private int minHeight;
    private int peekHeight;
    private int pageHeight;

    private float visibleRatio;

    private Scrubber.Extent pageSize;

    private int initialHeight;

    private SlidingUpPanelLayout panelLayout;

    public SlidingPanelController(Issue issue, WeakReference<Context> contextRef, SlidingUpPanelLayout panelLayout) {
        this.issue = issue;
        this.contextRef = contextRef;

        this.compact = AppSettings.INSTANCE.getSettings().isSingleRowOverviewScrubberEnabled();
        this.panelLayout = panelLayout;

        // Order matters: computeInitialHeight reads maxHeight and pageHeight, and
        // applyPanelLayout's expand ratio reads initialHeight.
        this.maxHeight = getMaxPanelHeight();
        this.minHeight = getMinPanelHeight();
        this.peekHeight = getPeekHeight();

        this.pageHeight = getDragMargin();

        this.pageSize = createPageSize();
        this.initialHeight = computeInitialHeight();
        applyPanelLayout();
    }

    /**
     * Reference size that thumbnail heights are scaled against. Without model dimensions, it uses
     * the first page without a spread; if every page is a spread, half the first page's width. The
     * issue needs at least one page.
     */
    private Scrubber.Extent createPageSize() {
        if (!issue.hasModelDimensions()) {
            for (PageInfo page : issue.getPages()) {
                if (!page.hasSpread()) {
                    return new Scrubber.Extent((int) page.getObjectWidth(), (int) page.getObjectHeight());
                }
            }
            return new Scrubber.Extent((issue.getPages().get(0).getObjectWidth() / 2), issue.getPages().get(0).getObjectHeight());
        }

        return new Scrubber.Extent(issue.getModelPageWidth(),  issue.getModelPageHeight());
    }

    private int getMaxPanelHeight() {
        return DisplayUtils.dpToPx(contextRef.get().getResources().getDisplayMetrics(), 500);
    }

    /**
     * For example, a non-compact digital issue gets 200dp minus the 55dp strip, which is 145dp.
     */
    private int getMinPanelHeight() {
        //Smallest height.
        int minHeight = DisplayUtils.dpToPx(contextRef.get().getResources().getDisplayMetrics(), !compact ? 200 : 150);

        // Adjust for Digital Edition for having the Strip
        if (issue.isDigital() && !compact) {
            minHeight -= DisplayUtils.dpToPx(contextRef.get().getResources().getDisplayMetrics(), 55); // strip height
        }

        return minHeight;
    }

    private int getPeekHeight() {
        //Smallest height in dp.
        int peekHeight = !compact ? 100 : 130;

        return DisplayUtils.dpToPx(contextRef.get().getResources().getDisplayMetrics(), peekHeight);
    }

    /**
     * Expresses initialHeight as a fraction of the screen height.
     */
    private float getExpandPointRatio() {
        WindowManager wm = (WindowManager) contextRef.get().getSystemService(Context.WINDOW_SERVICE);
        return ((float) initialHeight) / DisplayUtils.getScreenHeight(wm.getDefaultDisplay());
    }

    private int getDragMargin() {
        return DisplayUtils.dpToPx(contextRef.get().getResources().getDisplayMetrics(), DRAG_MARGIN_DP);
    }

    /**
     * In compact mode the height is one page height. Otherwise it is a header of 55dp (digital) or
     * 80dp plus one pageHeight per page of the largest group, capped at maxHeight. For example, a
     * non-digital issue whose largest group has 2 pages gets 80 + 360 = 440dp; with 3 pages, 620dp
     * is capped to 500dp.
     */
    private int computeInitialHeight() {
        if (compact) {
            return pageHeight;
        }
        //Find the biggest group page size

        int maxStack = 0;
        for (PageList group : issue.getPageGroups()) {
            maxStack = Math.max(maxStack, group.getSize()) ;
        }

        int initHeight = DisplayUtils.dpToPx(contextRef.get().getResources().getDisplayMetrics(), issue.isDigital() ? 55 : 80);
        initHeight += maxStack * pageHeight;
        return Math.min(maxHeight, initHeight);
    }

    /**
     * Maps visible height linearly: minHeight gives peekHeight and initialHeight gives pageHeight.
     * For example, with peek 100dp and page 180dp, a visible height halfway between them gives 100
     * + 80 × 0.5 = 140dp. Compact mode always returns peekHeight.
     */
    private int interpolateHeight() {
        if (!compact) {

            float heightRatio = ((float) (pageHeight - peekHeight)) * ((float)(getVisibleHeight() - minHeight) / (initialHeight - minHeight));

            return peekHeight + (int)heightRatio;
        }
        return peekHeight;
    }

    /**
     * In compact mode the drag handle is hidden and expansion is turned off.
     */
    private void applyPanelLayout() {
        View dragView = panelLayout.findViewById(IdResources.dragView);
        dragView.setVisibility(compact ? View.GONE : View.VISIBLE);

        visibleRatio = getAnchorPoint();
        panelLayout.setAnchorPoint(visibleRatio);
        panelLayout.setExpandPoint(getExpandPointRatio());
        panelLayout.setExpandable(!compact);
    }

    public void setVisibleRatio(float visibleRatio) {
        this.visibleRatio = visibleRatio;
    }

    /**
     * Returns a fraction of the screen height: minHeight, minus 10dp for digital issues, plus the
     * 65dp strip for non-compact digital ones. For example, 145 − 10 + 65 = 200dp.
     */
    public float getAnchorPoint() {
        float anchorPoint = minHeight;
        anchorPoint += DisplayUtils.dpToPx(contextRef.get().getResources().getDisplayMetrics(), issue.isDigital() ? -10 : 0);

        // Add the Strip Height
        if (issue.isDigital() && !compact) {
            anchorPoint += DisplayUtils.dpToPx(contextRef.get().getResources().getDisplayMetrics(), 65); // strip height
        }

        WindowManager wm = (WindowManager) contextRef.get().getSystemService(Context.WINDOW_SERVICE);
        return (float)anchorPoint / DisplayUtils.getScreenHeight(wm.getDefaultDisplay());
    }

    public Issue getIssue() {
        return issue;
    }

    /**
     * Screen height times visibleRatio, minus the 55dp strip for non-compact digital issues.
     */
    public int getVisibleHeight() {
        WindowManager wm = (WindowManager) contextRef.get().getSystemService(Context.WINDOW_SERVICE);

        if (issue.isDigital() && !compact) {
            return (int)(DisplayUtils.getScreenHeight(wm.getDefaultDisplay()) * visibleRatio) -
                    DisplayUtils.dpToPx(contextRef.get().getResources().getDisplayMetrics(), 55); // strip height
        }

        return (int)(DisplayUtils.getScreenHeight(wm.getDefaultDisplay()) * visibleRatio);
    }

    public SlidingUpPanelLayout.PanelState getPanelState() {
        return panelLayout.getPanelState();
    }

    /**
     * True once release has cleared the context reference.
     */
    public boolean isDetached() {
        return contextRef == null;
    }

    /**
     * Scales the interpolated height by the page's height relative to the reference page, then
     * derives the width from the aspect ratio. For example, 140px for a page twice the reference
     * height gives 280px tall.
     */
    public Scrubber.Extent createPageSizeFor(PageInfo page) {
        int height = interpolateHeight();
        double ratio = page.getObjectHeight() / (double) pageSize.height;

        height = (int) (height * ratio);
        return new Scrubber.Extent((int)(height * page.getAspectRatio()),  height );
    }

    /**
     * Methods that read contextRef must not be called after this.
     */
    public void release() {
        contextRef = null;
        pageAdapter.stop();
    }

    public void setPanelState(SlidingUpPanelLayout.PanelState panelState) {
        // Forwards only actual state changes to the layout.
        if (panelLayout.getPanelState() != panelState) {
            panelLayout.setPanelState(panelState);
        }

    }

    public void setPageLayout(PageInfo pageInfo, PageCoordinate position,
                              boolean smoothScroll, boolean spread) {

        // A null page or position clears a previously set position by sending a null page once;
        // further null calls do nothing.
        if (position == null || pageInfo == null) {
            if (currentPageSize != null) {
                pageAdapter.updatePage(null, currentPageSize, smoothScroll);
                currentPageSize = null;
            }
            return;

        }

        int x = position.horizontal;
        int y = position.vertical;

        // For top-row positions, the horizontal index is converted through countVisiblePages.
        if (position.vertical == 0) {
            //Set x to be logical Page
            x = countVisiblePages(getIssue().getPageGroups(), position.horizontal, spread);
        }

        this.currentPageSize = new PageCoordinate(x, y);

        pageAdapter.updatePage(pageInfo, currentPageSize , smoothScroll);
    }

    /**
     * Digital issues and a true reverse argument (passed spread) return endIndex unchanged.
     * Otherwise it walks groups until pageCount reaches endIndex and returns the number of groups
     * visited. For example, with three normal groups and endIndex 2: the first counts alone
     * (pageCount 1), the next two pair up (pageCount 2), and the result is 3.
     */
    private int countVisiblePages(List<PageList> pageGroups, int endIndex, boolean reverse) {
        if (issue.isDigital() || reverse) {
            return endIndex;
        }

        int pageCount = 0, count = 0, scale = 0;

        // Spread and interstitial pages stand alone; other pages pair up, except the first one.
        for (int i = 0; i < pageGroups.size() && pageCount != endIndex; i++) {
            PageList group = pageGroups.get(i);
            PageInfo page = group.getPage(0);

            count++;
            if (page.hasSpread() || issue.isInterstitialPage(page.getPageNumber())) {
                pageCount++;
                scale = 0;
                continue;
            }

            scale++;
            if (scale == 2 || i == 0) {
                pageCount++;
                scale = 0;
            }
        }

        return count;
    }

    public void setPageAdapter(Scrubber pageAdapter) {
        this.pageAdapter = pageAdapter;

    }
}
