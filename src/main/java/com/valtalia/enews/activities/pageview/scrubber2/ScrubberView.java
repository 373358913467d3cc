/*
 * Shows a horizontally scrolling strip of thumbnail rows for an issue's page groups and keeps the
 * current row centred. The constructor copies the issue's page groups into items, builds the rows
 * through PositionMap and rebuildPages, and registers a layout listener that scrolls to the
 * current row after each layout. PositionMap decides which groups share a row, so row indices
 * (pageViews, scrollToPage) differ from group indices (items, currentIndex). updatePage, setScale
 * and scrollToPage change the groups, the height or the selection and then rebuild or recentre the
 * strip. stop must come last, because it detaches the rows and nulls the container and host.
 */
package com.valtalia.enews.activities.pageview.scrubber2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.valtalia.enews.activities.pageview.PageViewActivity;
import com.valtalia.enews.activities.pageview.SlidingPanelController;
import com.valtalia.enews.activities.pageview.digital.PageCoordinate;
import com.valtalia.enews.activities.pageview.scrubber.Scrubber;
import com.valtalia.enews.activities.pageview.scrubber.ScrubberContainer;
import com.valtalia.enews.activities.pageview.adapter.PageLifecycle;
import com.valtalia.enews.activities.pageview.adapter.ThumbnailRow;

import app.article.Issue;
import app.article.PageInfo;
import app.article.PageList;
import app.util.DisplayUtils;
import epaper.sdk.core.util.DeferredRunnable;
import app.resource.Drawables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class ScrubberView extends HorizontalScrollView implements Scrubber, ScrubberContainer {
    Context context;
    private LinearLayout container;

    ScrubberContainer listener;

    PageLifecycle currentPage;
    SparseArray<PageLifecycle> pageViews;
    private PositionMap positions;
    /**
     * Page groups in issue order; updatePage edits this list, and its indices are the positions
     * PositionMap maps rows to.
     */
    private List<PageList> items = new ArrayList<>();
    /**
     * Index into items (a group), not into pageViews (a row).
     */
    private int currentIndex = 0;
    Issue issue;
    private RefreshTask refreshTask = new RefreshTask();
    /**
     * When false, the next layout pass skips recentring and then re-arms it.
     */
    private boolean scrollPending = true;
    private Display display;
    private SlidingPanelController pageHost;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Builds the thumbnail strip for the pages of the given issue.
     *
     * @param listener receives the thumbnail clicks of this scrubber
     */
    public ScrubberView(Issue issue, ScrubberContainer listener, SlidingPanelController host) {
        super(listener.getContext());
        pageHost = host;
        context = listener.getContext();
        this.issue = issue;
        this.listener = listener;
        items.addAll(issue.getPageGroups());
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setBackground(ContextCompat.getDrawable(getContext(), Drawables.scrubber_background));
        setPadding(0, 10, 0, 10);
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getNavigationBarHeight());
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        int numViews = issue.getPageNames().size();
        pageViews = new SparseArray<>(numViews);
        buildContainer();
        addView(container);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Each layout recentres the current row, unless skipNextScroll asked to skip
                // exactly one pass.
                if (currentPage != null) {
                    if (scrollPending) {
                        scrollTo(getCenterOffset(currentPage), 0);
                    } else {
                        scrollPending = true;
                    }
                }
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Adds equal blank spacers before and after the rows, so the first and last rows can scroll to
     * the screen centre. For example, a screen width of 1080 and a first-row width of 200 give
     * spacers 440 wide. The width is read from the first row as currently laid out.
     */
    private void addEdgePadding() {
        int leftMargin = DisplayUtils.getScreenWidth(display) / 2 - ((View) pageViews.get(0)).getWidth() / 2;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(leftMargin, getNavigationBarHeight());
        ImageView left = new ImageView(context);
        left.setLayoutParams(params);
        ImageView right = new ImageView(context);
        right.setLayoutParams(params);
        container.addView(left, 0);
        container.addView(right);
    }

    private void buildContainer() {
        container = new LinearLayout(context);
        positions = new PositionMap();
        rebuildPages();
        LinearLayout.LayoutParams container_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, getNavigationBarHeight());
        container_params.gravity = Gravity.CENTER;
        container.setLayoutParams(container_params);
        container.setBackgroundColor(0xCC000000);
        container.invalidate();
    }

    /**
     * Skip the next layout operation's scroll offset.
     */
    @Override
    public void skipNextScroll() {
        scrollPending = false;
    }

    public int getNavigationBarHeight(){
       return pageHost.getVisibleHeight();
    }

    /**
     * Rebuilds every row from items: it clears the old rows, remaps rows to groups, and creates
     * one ThumbnailRow per row index. A group with a spread gets createWithoutRight. A group with
     * its own row, or an interstitial page, gets createSingle. Otherwise it gets createPair, which
     * also covers the following group. Rows are stored in pageViews by row index, and the row
     * starting at currentIndex becomes currentPage and is shown.
     */
    protected void rebuildPages() {
        this.clearPages(false);
        positions.build();
        for (int index = 0; index < positions.count(); ++index) {
            ThumbnailRow layout;
            int position = positions.getPosition(index);
            PageInfo page = items.get(position).getPage(0);
            if (page.hasSpread()) {
                layout = ThumbnailRow.createWithoutRight(this, issue, page.getPageNumber(), pageHost);
            } else {
                // isVisible is true when PositionMap gave this group a row of its own instead of
                // pairing it with the next one.
                boolean single = positions.isVisible(position) || issue.isInterstitialPage(page.getPageNumber());
                if (!single) {
                    layout = ThumbnailRow.createPair(this, issue, page.getPageNumber(), pageHost);
                } else {
                    layout = ThumbnailRow.createSingle(this, issue, page.getPageNumber(), pageHost);
                }
            }
            if (position == currentIndex) {
                currentPage = layout;
                currentPage.show();
            }
            pageViews.append(index, layout);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, getNavigationBarHeight());
            params.setMargins(0, 0, 8, 0);
            layout.setLayoutParams(params);
            container.addView(layout);
        }
        addEdgePadding();
    }


    @Override
    public void onThumbnailClicked(final int page) {
        // The click reaches the container 300 ms later, posted on this view's queue instead of
        // being delivered at once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onThumbnailClicked(page);
            }
        }, 300);
    }

    /**
     * Returns the scroll X that puts the row's centre at the strip's centre. For example, a strip
     * width of 1000 and a row with left 1200 and width 200 give 1200 + 100 - 500 = 800.
     */
    int getCenterOffset(PageLifecycle view) {
        View v = (View) view;
        final int center = this.getWidth() / 2;
        final int half = v.getWidth() / 2;
        return v.getLeft() + half - center;
    }

    @Override
    public void setScale(float value) {
        // The host's visible height follows this ratio, and every layout height below is re-read
        // from it. The rows themselves get the new height only when refreshTask rebuilds them on a
        // later animation frame.
        pageHost.setVisibleRatio(value);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getNavigationBarHeight());
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, getNavigationBarHeight());
        container.setLayoutParams(containerParams);
        postOnAnimation(refreshTask);
    }

    @Override
    public void scrollToPage(int pageIndex) {
        if (currentPage != null) {
            currentPage.pause();
        }
        // pageIndex is a row index; currentIndex is moved to the group that row starts with. If
        // there is no such row, currentPage stays null and no scroll happens.
        currentPage = pageViews.get(pageIndex);
        currentIndex = positions.getPosition(pageIndex);
        if (null != currentPage) {
            currentPage.show();
            smoothScrollTo(getCenterOffset(currentPage), 0);
        }
    }

    @Override
    public void updatePage(PageInfo pi, PageCoordinate coord, boolean removed) {
        // A non-null page is inserted and a null one removed. vertical 0 means a whole group at
        // index horizontal; otherwise it is a page inside that group. currentIndex is shifted so
        // it keeps pointing at the same group. For example, with currentIndex 3, inserting a group
        // at 2 or 3 moves it to 4, and removing the group at 2 moves it to 2. Removing the group
        // at 3 leaves it at 3, which is now the following group.
        if (pi != null) {
            if (coord.vertical != 0) {
                items.get(coord.horizontal).insertPage(coord.vertical, pi);
            } else {
                PageList newSpread = new PageList();
                newSpread.addPage(pi);
                items.add(coord.horizontal, newSpread);
                if (coord.horizontal <= currentIndex) {
                    ++currentIndex;
                }
            }
        } else {
            if (coord.vertical != 0) {
                items.get(coord.horizontal).removePage(coord.vertical);
            } else {
                items.remove(coord.horizontal);
                if (coord.horizontal < currentIndex) {
                    --currentIndex;
                }
            }
        }
        rebuildPages();
        smoothScrollTo(getCenterOffset(currentPage), 0);
    }

    @Override
    public void setPosition(final int fractionX) {
    }

    /**
     * Detaches the layout listener and cancels the pending refresh before clearing, so neither
     * runs against the nulled container afterwards.
     */
    @Override
    public void stop() {
        clearAnimation();
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        refreshTask.cancel(true);
        removeCallbacks(refreshTask);
        clearPages(true);
    }

    /**
     * Resets each cached row before dropping it. Keys run from 0 to size - 1 because rebuildPages
     * appends rows by consecutive row index. With clearAll, the container and host are released as
     * well.
     */
    private void clearPages(boolean clearAll) {
        container.removeAllViews();
        if (clearAll) {
            container = null;
            pageHost = null;
        }
        for (int i = 0; i < pageViews.size(); ++i) {
            pageViews.get(i).reset();
        }
        pageViews.clear();
    }


    /**
     * Maps each row index to the index of the first group in that row, and records which groups
     * got a row to themselves.
     */
    private class PositionMap {
        private Map<Integer, Integer> indexMap;
        private List<Integer> visiblePages;

        PositionMap() {
            build();
        }

        int getPosition(int index) {
            // index must be below count(); there is no entry for any other index.
            return indexMap.get(Integer.valueOf(index));
        }

        void build() {
            indexMap = new HashMap<Integer, Integer>(items.size());
            visiblePages = new ArrayList<>();
            // index counts rows and i counts groups; pairing a group skips the next one. For
            // example, in landscape with five plain groups: row 0 holds group 0, row 1 holds
            // groups 1 and 2, and row 2 holds groups 3 and 4. In portrait every group is single,
            // so rows and groups match one to one.
            for (int i = 0, index = 0; i < items.size(); ++i, ++index) {
                indexMap.put(index, i);
                PageList pager_item = items.get(i);
                PageInfo page = pager_item.getPage(0);
                boolean single = false;
                boolean first = (i == 0);
                boolean last = (i == items.size() - 1);
                if (first || last || page.hasSpread()
                        || issue.isInterstitialPage(page.getPageNumber())
                        || !((PageViewActivity) listener).isLandscape()) {
                    single = true;
                }
                if (single) {
                    visiblePages.add(i);
                } else {
                    // The following page is shown in the same row, so it gets no entry of its own.
                    ++i;
                }
            }
        }

        int count() {
            return indexMap.size();
        }

        boolean isVisible(int position) {
            return visiblePages.contains(position);
        }
    }


    /**
     * Rebuilds the rows once the scale has changed.
     */
    private class RefreshTask extends DeferredRunnable {
        @Override
        public void execute() {
            if (context != null) {
                rebuildPages();
                postInvalidate();
            }
        }
    }
}
