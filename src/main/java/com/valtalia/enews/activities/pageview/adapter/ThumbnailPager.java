/*
 * Shows the rows of one page group as a swipeable pager inside the thumbnail strip, and is driven
 * by StripView through the PageNavigator calls. Rows are looked up by position in a map that is
 * also handed to the PageAdapter. When a row is not in that map, show and pause pass the selection
 * to the adapter instead of acting on the row. Row clicks and scroll-skip requests that reach this
 * pager are forwarded to the strip.
 */
package com.valtalia.enews.activities.pageview.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.valtalia.enews.activities.pageview.SlidingPanelController;
import com.valtalia.enews.activities.pageview.pager.swipe.SwipeViewPager;
import com.valtalia.enews.activities.pageview.scrubber.ScrubberContainer;
import com.valtalia.enews.activities.pageview.scrubber.strip.StripView;

import app.article.PageList;

/**
 * Pager holding the thumbnail rows of one page group in the thumbnail strip.
 */
@SuppressLint("ViewConstructor")
public class ThumbnailPager extends SwipeViewPager implements PageNavigator, ScrubberContainer {
    /**
     * Rows keyed by position within the group. The map is shared with the PageAdapter and is only
     * read here, so a missing key means that row is not currently held.
     */
    private SparseArray<PageLifecycle> thumbnails = new SparseArray<>(6);
    private StripView strip;
    /**
     * Position of the highlighted row. It changes only when an existing row is shown, at
     * construction, or in reset, which sets it to 0.
     */
    private int currentItem;

    public ThumbnailPager(Context context, int pagerIndex, PageList containerView,
                          StripView dualPager, SlidingPanelController controller,
                          int startPos, boolean show) {
        super(context);
        strip = dualPager;
        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        setOffscreenPageLimit(1);
        // The row height the adapter receives is the strip's height, which is the controller's
        // visible height.
        setAdapter(new PageAdapter(containerView, pagerIndex, this, thumbnails, strip.getNavigationBarHeight(), controller));
        invalidate();
        requestLayout();
        // Initialize selected page thumbnail to the start page
        if (show) {
            // Set before show(), which reads it. When show is false it stays 0.
            currentItem = startPos;
            show();
        }
    }

    @Override // PageNavigator
    public void pause() {
        // A row that is not built is not highlighted; its pending selection is dropped instead.
        PageLifecycle child = thumbnails.get(currentItem);
        if (child != null) {
            child.pause();
        } else {
            ((PageAdapter) getAdapter()).setSelectedPosition(-1);
        }
    }

    @Override // PageNavigator
    public void show() {
        showPage(currentItem);
    }

    @Override // PageNavigator
    public void scrollToPage(int position) {
        // Animated scroll only; the highlight is moved by showPage, not here.
        setCurrentItem(position, true);
    }

    @Override // ScrubberContainer
    public void skipNextScroll() {
        // Clears the strip's scrollPending flag, so its next global layout does not recenter the
        // selected group.
        strip.skipNextScroll();
    }

    @Override // PageNavigator
    public void showPage(int index) {
        PageLifecycle control = thumbnails.get(index);
        if (control != null) {
            control.show();
            // currentItem moves only when the row exists. Otherwise the adapter keeps the index as
            // its selected position and currentItem keeps its old value.
            currentItem = index;
        } else {
            ((PageAdapter) getAdapter()).setSelectedPosition(index);
        }
    }

    @Override // PageNavigator
    public void reset() {
        // Resets every row held in the map, not only the highlighted one.
        for (int i = 0; i < thumbnails.size(); i++) {
            thumbnails.valueAt(i).reset();
        }
        currentItem = 0;
    }

    @Override // ScrubberContainer
    public void onThumbnailClicked(int index) {
        // The strip forwards the click to its own listener 300 ms later.
        strip.onThumbnailClicked(index);
    }
}
