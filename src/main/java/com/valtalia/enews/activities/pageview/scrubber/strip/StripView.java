/*
 * Lays out one ThumbnailPager per page group side by side in a horizontal LinearLayout, with a
 * spacer view at each end, and keeps the selected group centered from a global-layout listener.
 * scrollToPage picks the group and setPosition picks the row within it. If the matching pager is
 * not built yet, either choice is stored as pending and applied when rebuildThumbnails reaches
 * that group. updatePage edits the page lists, shifts the stored group indices and rebuilds every
 * pager, while setScale defers the rebuild to the next animation frame. Clicks from the pagers
 * reach the outer listener 300 ms late, and stop tears everything down.
 */
package com.valtalia.enews.activities.pageview.scrubber.strip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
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

import com.valtalia.enews.activities.pageview.SlidingPanelController;
import com.valtalia.enews.activities.pageview.digital.PageCoordinate;
import com.valtalia.enews.activities.pageview.scrubber.Scrubber;
import com.valtalia.enews.activities.pageview.scrubber.ScrubberContainer;
import com.valtalia.enews.activities.pageview.adapter.PageNavigator;
import com.valtalia.enews.activities.pageview.adapter.ThumbnailPager;
import com.valtalia.enews.activities.pageview.thirdparty.slidinguppanel.SlidingUpPanelLayout;

import epaper.sdk.core.util.DeferredRunnable;
import app.util.DisplayUtils;
import app.article.Issue;
import app.article.PageInfo;
import app.article.PageList;
import app.resource.Drawables;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontally scrolling strip of page thumbnails.
 */
@SuppressLint("ViewConstructor")
public class StripView extends HorizontalScrollView implements Scrubber, ScrubberContainer {
    private static final String TAG = StripView.class.getName();
    Context context;
    /**
     * Pagers keyed by group index 0..n−1, refilled in full by rebuildThumbnails.
     */
    SparseArray<PageNavigator> thumbnails;

    private SlidingPanelController controller;
    private LinearLayout container;
    /**
     * A new list, so adding or removing groups here does not change the issue's own list of
     * groups.
     */
    private List<PageList> pages = new ArrayList<>();
    private Display display;
    private LayoutUpdater layoutUpdater = new LayoutUpdater();
    /**
     * Group whose pager was last shown; setPosition acts on this group.
     */
    private int currentIndex = 0;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * pendingIndex is a group to select once its pager is built, or -1 for none. Starting at 0
     * makes the first build select group 0.
     */
    private int pendingIndex = 0;
    /**
     * A row to select within the pending group, or -1; it is applied only together with
     * pendingIndex.
     */
    private int pendingPage = -1;
    /**
     * Group the layout listener centers.
     */
    private int selectedPage = -1;
    /**
     * Last row passed to setPosition. New pagers start at it, or at 0 when their group is too
     * short.
     */
    private int pageOffset = 0;
    /**
     * Set from updatePage's animate flag; while true, new pagers are built without showing a row.
     */
    private boolean animating = false;
    /**
     * While true, each global layout recenters the selected group. skipNextScroll clears it for a
     * single layout pass in which the selected pager exists.
     */
    private boolean scrollPending = true;
    ScrubberContainer listener;

    public StripView(Issue issue, ScrubberContainer listener, SlidingPanelController controller) {
        super(listener.getContext());
        this.controller = controller;
        setFillViewport(true);
        this.context = listener.getContext();
        this.listener = listener;
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        pages.addAll(issue.getPageGroups());
        thumbnails = new SparseArray<>(6);
        setBackground(ContextCompat.getDrawable(getContext(), Drawables.scrubber_background));
        // 10 px of padding above and below the thumbnails.
        setPadding(0, 10, 0, 10);
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getNavigationBarHeight());
        layoutParams.gravity = Gravity.CENTER;
        this.setLayoutParams(layoutParams);
        this.setFillViewport(true);
        // The pagers, and any pending selection, are built here, before the container is added to
        // the strip.
        createContainer();
        this.addView(container);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (thumbnails.get(selectedPage) != null) {
                    if (scrollPending) {
                        scrollTo(computeScrollTarget(thumbnails.get(selectedPage)), 0);
                    } else {
                        scrollPending = true;
                    }
                }
            }
        };
        // Removed again in stop.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Adds spacer views at both ends so that the outer thumbnails can be scrolled toward the center.
     */
    private void addSpacers() {
        // Half the screen width minus half the first group's width, e.g. screen 1080 and group 300
        // give 540 − 150 = 390 px, which lets the first pager scroll to the center.
        int width = (DisplayUtils.getScreenWidth(display) / 2) - ((pages.isEmpty() ? 0 : getPageWidth(0)) / 2);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, getNavigationBarHeight());
        ImageView spacer = new ImageView(context);
        spacer.setLayoutParams(params);
        ImageView extra = new ImageView(context);
        extra.setLayoutParams(params);
        // Index 0 places one spacer before all pagers; the other is appended after them.
        container.addView(spacer, 0);
        container.addView(extra);
    }

    private void createContainer() {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        rebuildThumbnails();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getNavigationBarHeight());
        params.gravity = Gravity.CENTER;
        container.setLayoutParams(params);
        // Partly transparent black behind the thumbnails.
        container.setBackgroundColor(0xCC000000);
        container.invalidate();
    }

    /**
     * Return the width of the widest page in a group
     */
    public int getPageWidth(int index) {
        // The maximum over the group's pages, not the sum, e.g. widths 120 and 130 give 130; an
        // empty group gives 0.
        long totalWidth = 0;
        for (PageInfo page : pages.get(index).getPages()) {
             Scrubber.Extent size = controller.createPageSizeFor(page);
             totalWidth = Math.max(totalWidth, size.width);
        }
        return (int) totalWidth;
    }

    public int getNavigationBarHeight() {
        return controller.getVisibleHeight();
    }

    /**
     * Rebuild the thumbnail pagers for all page groups and apply any pending selection.
     */
    protected void rebuildThumbnails() {
        // Also removes the old spacers from the container and resets the old pagers.
        clearThumbnails(false);
        for (int i = 0; i < pages.size(); i++) {
            PageNavigator thumbnail = createThumbnail(i);
            // Each pager is as wide as its widest page, with an 8 px gap on its right.
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(getPageWidth(i), LayoutParams.MATCH_PARENT);
            rowParams.gravity = Gravity.CENTER;
            rowParams.setMargins(0, 0, 8, 0);
            container.addView((View) thumbnail, rowParams);
            thumbnails.put(i, thumbnail);
            // The pending selection is applied right after this pager enters the map, so
            // scrollToPage finds it. Later groups are not built yet, so an old currentIndex above
            // i finds no pager to pause.
            if (pendingIndex == i) {
                scrollToPage(pendingIndex);
                if (pendingPage != -1) {
                    setPosition(pendingPage);
                }
            }
            if (i == pages.size() - 1) {
                animating = false;
            }
        }
        addSpacers();
        Log.d(TAG, " TOTAL:" + container.getChildCount());
    }

    /**
     * Scroll x that puts the pager's center at the strip's center, e.g. left 900, pager 300 and
     * strip 1080 give 900 + 150 − 540 = 510.
     */
    int computeScrollTarget(PageNavigator view) {
        ThumbnailPager pager = (ThumbnailPager)view;
        int center = (getWidth() / 2);
        int pageCenter = (pager.getWidth() / 2);
        return pager.getLeft() + (pageCenter - center);
    }

    @Override // ScrubberContainer
    public void skipNextScroll() {
        scrollPending = false;
    }

    @Override  // ScrubberContainer
    public void onThumbnailClicked(int index) {
        Log.d(TAG, " onThumbnailClicked : " + Integer.toString(index));
        // Forwards to the outer listener 300 ms later, on the UI thread.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onThumbnailClicked(index);
            }
        }, 300);
    }

    /**
     * Create a thumbnail at the specified page index
     */
    private PageNavigator createThumbnail(final int index) {
        // Offset 3 in a group of size 2 starts at 0. Only the selected group is shown at once, and
        // only when not animating.
        int position = pageOffset;
        if (position >= pages.get(index).getSize()) {
            position = 0;
        }
        return new ThumbnailPager(context, index, pages.get(index), this, controller,  position, index == selectedPage && !animating);
    }

    @Override  // Scrubber
    public void setScale(float visibleRatio) {
        // The ratio is set first, and both heights below are read from the controller after it.
        controller.setVisibleRatio(visibleRatio);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getNavigationBarHeight());
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getNavigationBarHeight());
        container.setLayoutParams(layoutParams);
        // The rebuild runs on the next animation frame; stop cancels it.
        postOnAnimation(layoutUpdater);
    }

    /**
     * Show the group at the specified position and pause the previous one; deferred while the group is not built
     */
    @Override  // Scrubber
    public void scrollToPage(int position) {
        PageNavigator pager = thumbnails.get(position);
        // Set even when the pager is missing, so the layout listener centers the group once it is
        // built.
        selectedPage = position;
        if (pager != null) {
            // The previous group is paused before the new one shows; when position equals
            // currentIndex, the same pager is paused and shown again.
            PageNavigator view = thumbnails.get(currentIndex);
            currentIndex = position;
            if (view != null) {
                view.pause();
            }
            pager.show();
            invalidate();
            pendingIndex = -1;
        } else {
            pendingIndex = position;
        }
        // Choosing a group collapses an expanded panel.
        if (controller.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            controller.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Insert the page at the coordinate, or remove it when pdfPage is null, then rebuild the thumbnails.
     * A vertical coordinate of 0 adds or removes a whole group.
     */
    @Override  // Scrubber
    public void updatePage(PageInfo pdfPage, PageCoordinate coordinate, boolean animate) {
        if (pdfPage != null) {
            // A nonzero vertical index edits a page inside an existing group; the group's index
            // must be valid.
            if (coordinate.vertical != 0) {
                pages.get(coordinate.horizontal).insertPage(coordinate.vertical, pdfPage);
            } else {
                PageList list = new PageList();
                list.addPage(pdfPage);
                pages.add(coordinate.horizontal, list);
                // Inserting at or before a stored group shifts it right, e.g. inserting group 3
                // while 3 is selected makes it 4.
                if (coordinate.horizontal <= currentIndex) {
                    ++currentIndex;
                }
                if (coordinate.horizontal <= selectedPage) {
                    ++selectedPage;
                }
            }
        } else {
            if (coordinate.vertical != 0) {
                pages.get(coordinate.horizontal).removePage(coordinate.vertical);
            } else {
                pages.remove(coordinate.horizontal);
                // Uses < rather than <=: removing the selected group keeps the same index, which
                // then names the following group.
                if (coordinate.horizontal < currentIndex) {
                    --currentIndex;
                }
                if (coordinate.horizontal < selectedPage) {
                    --selectedPage;
                }
            }
        }
        // Every pager is recreated; with animate true, none shows a row during the rebuild.
        animating = animate;
        rebuildThumbnails();
        invalidate();
    }

    @Override  // Scrubber
    public void setPosition(int position) {
        // Works on currentIndex, the group last shown, not on selectedPage.
        PageNavigator view = thumbnails.get(currentIndex);
        pageOffset =  position;
        if (view != null) {
            // Pause, scroll, then show: the old row loses its highlight before the new row gets
            // it.
            view.pause();
            view.scrollToPage(position);
            view.showPage(position);
            pendingPage = -1;
        } else {
            // Applied by rebuildThumbnails only when a pending group is also reached.
            pendingPage = position;
        }
        if (controller.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            controller.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Cancel pending layout work and release the thumbnails.
     */
    @Override  // Scrubber
    public void stop() {
        // The listener and the deferred rebuild are removed before clearing, because
        // clearThumbnails(true) sets container to null and a later rebuild would use it.
        clearAnimation();
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        layoutUpdater.cancel(true);
        removeCallbacks(layoutUpdater);
        clearThumbnails(true);
    }

    private void clearThumbnails(boolean reset) {
        container.removeAllViews();
        if (reset) {
            // With reset, the strip cannot be rebuilt afterwards.
            controller = null;
            container = null;
        }
        for (int i = 0; i < thumbnails.size(); i++) {
            // Looks pagers up by key 0..size−1, which matches how rebuildThumbnails fills the map.
            thumbnails.get(i).reset();
        }
        thumbnails.clear();
    }

    // Rebuilds the thumbnails after a scale change
    private class LayoutUpdater extends DeferredRunnable {
        @Override
        public void execute() {
            // The rebuild is skipped when context is null; postInvalidate then redraws with the
            // new pagers.
            if (context != null) {
                rebuildThumbnails();
                postInvalidate();
            }
        }
    }
}
