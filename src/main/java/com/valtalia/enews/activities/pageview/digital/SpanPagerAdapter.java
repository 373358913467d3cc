/*
 * Feeds a ViewPager with one fragment per page span, where spans and page counts come from
 * PageSpans and the orientation reported by the owning activity. instantiateItem and destroyItem
 * queue fragment adds and removes on one shared transaction, and finishUpdate commits it. Live
 * entries are kept in a list and searched by pager position. A requested page coordinate whose
 * span is not yet live is held back until that span is instantiated. The primary entry's fragment
 * is shown, the previous one hidden, and touch and bookmark queries go to that fragment.
 */
package com.valtalia.enews.activities.pageview.digital;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.article.Bookmark;

import com.valtalia.enews.activities.pageview.PageIndexCalculator;
import com.valtalia.enews.activities.pageview.SlidingPanelController;
import com.valtalia.enews.activities.pageview.digital.span.DigitalPageFragment;
import com.valtalia.enews.activities.pageview.digital.span.PageSpanFragment;
import com.valtalia.enews.activities.pageview.digital.touch.WidgetTouchChecker;

import java.util.ArrayList;
import java.util.List;

public class SpanPagerAdapter extends PagerAdapter implements WidgetTouchChecker {
    /**
     * Created on the first add or remove of a pager update and shared by the rest of that update;
     * finishUpdate commits it and resets it to null.
     */
    private FragmentTransaction currentTransaction;
    private FragmentManager fragmentManager;
    private PageSpans issueLayout;
    private SpanEntry primaryEntry = null;
    /**
     * Holds at most one deferred coordinate; a newer deferral replaces the older one.
     */
    private PageCoordinate pendingPoint = null;
    private List<SpanEntry> entries = new ArrayList<>();
    private SlidingPanelController pageViewConfig;
    private DigitalPageViewActivity issue;

    public SpanPagerAdapter(FragmentManager fragmentManager, PageSpans layout, SlidingPanelController layoutConfiguration) {
        this.fragmentManager = fragmentManager;
        this.issueLayout = layout;
        this.pageViewConfig = layoutConfiguration;
    }

    public void setIssue(DigitalPageViewActivity issue) {
        this.issue = issue;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        SpanEntry spanEntry = (SpanEntry) object;
        if (spanEntry != this.primaryEntry) {
            SpanEntry previous = this.primaryEntry;
            if (previous != null) {
                previous.fragment.hide();
            }
            this.primaryEntry = spanEntry;
            this.primaryEntry.fragment.show();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (SpanEntry spanEntry : this.entries) {
            spanEntry.fragment.refresh();
        }
    }

    /**
     * The span at this position must be live, since the entry found for it is used directly.
     */
    public int getPageCount(int page) {
        return findEntry(page).fragment.getCurrentPage();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        FragmentTransaction fragmentTransaction = this.currentTransaction;
        if (fragmentTransaction != null) {
            // Committing while state loss is allowed and then running pending transactions adds
            // the fragments' views at once, so isViewFromObject can match them in the same pager
            // pass.
            fragmentTransaction.commitAllowingStateLoss();
            this.currentTransaction = null;
            this.fragmentManager.executePendingTransactions();
        }
    }

    public Bookmark getCurrentPageInfo() {
        // Valid only after setPrimaryItem has chosen a primary entry.
        return this.primaryEntry.fragment.getCurrentPageView();
    }

    public void resumeEntries() {
        for (SpanEntry spanEntry : this.entries) {
            spanEntry.fragment.notifyPageChanged();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DigitalPageFragment createDigitalPageFragment = new PageSpanFragment();
        // The new fragment is given the shared layout, its pager position and the panel
        // controller.
        createDigitalPageFragment.attach(this.issueLayout, position, this.pageViewConfig);
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }
        this.currentTransaction.add(container.getId(), createDigitalPageFragment);
        // The value stored as pageCount is the span index for this position, and getItemPosition
        // later maps it back to a position.
        SpanEntry entry = new SpanEntry(createDigitalPageFragment, position, this.issueLayout.getSpanIndexOf(position));
        // The entry must be in the list before the pending check, so restorePosition finds it and
        // does not defer the point again.
        this.entries.add(entry);
        PageCoordinate pageCoordinate = this.pendingPoint;
        // True only when a point is pending for this exact position: with a pending point of (3,
        // 5), instantiating position 3 restores vertical page 5 and clears the point, while
        // position 2 leaves it pending.
        if (!(pageCoordinate == null || pageCoordinate.horizontal != position)) {
            restorePosition(pageCoordinate);
            this.pendingPoint = null;
        }
        return entry;
    }

    @Override
    public int getCount() {
        // setIssue must have been called first, because the count depends on the activity's
        // current orientation.
        return this.issueLayout.getPageCount(this.issue.isPortrait());
    }

    public void restorePosition(PageCoordinate currentPosition) {
        // If the span is not live yet, the coordinate is kept and applied when instantiateItem
        // creates that position.
        SpanEntry findEntry = findEntry(currentPosition.horizontal);
        if (findEntry != null) {
            findEntry.fragment.restorePage(currentPosition.vertical);
        } else {
            this.pendingPoint = currentPosition;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        SpanEntry spanEntry = (SpanEntry) object;
        // The entry leaves the list at once, but its fragment is removed only when finishUpdate
        // commits the queued transaction.
        this.entries.remove(spanEntry);
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }
        this.currentTransaction.remove(spanEntry.fragment);
    }

    @Override
    public int getItemPosition(Object object) {
        SpanEntry spanEntry = (SpanEntry) object;
        // The position is recomputed from the stored span index, and the fragment's page index is
        // updated whenever the span still exists.
        spanEntry.position = this.issueLayout.pageToSpanIndex(spanEntry.pageCount);
        int i = spanEntry.position;
        // The span no longer exists: report the item as removed
        if (i == -1) {
            return -2;
        }
        spanEntry.fragment.setPageIndex(i);
        return spanEntry.position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((SpanEntry) object).fragment.getView();
    }

    public void setPagePosition(PageCoordinate coordinate) {
        // In landscape, for a publication that is not digital, the horizontal index is converted
        // to a spread index while the vertical index stays the same.
        if (this.issue.isLandscape() && !this.issueLayout.getPublication().isDigital()) {
            coordinate = new PageCoordinate(PageIndexCalculator.findSpreadIndex(this.issueLayout.getPublication(), coordinate.horizontal), coordinate.vertical);
        }
        SpanEntry findEntry = findEntry(coordinate.horizontal);
        // Unlike restorePosition, a position that is not live is ignored here and not deferred.
        if (findEntry != null) {
            findEntry.fragment.goToPage(coordinate.vertical);
            findEntry.fragment.restorePage(coordinate.vertical);
        }
    }

    private SpanEntry findEntry(int page) {
        // Linear scan that returns the first entry at that position, or null when none is live.
        for (SpanEntry spanEntry : this.entries) {
            if (spanEntry.position == page) {
                return spanEntry;
            }
        }
        return null;
    }

    @Override
    public boolean isHandlingTouch() {
        // Requires a primary entry, so it can only answer after setPrimaryItem has run.
        return this.primaryEntry.fragment.isHandlingTouch();
    }

    private class SpanEntry {
        /**
         * Span index recorded when the entry was created, used as the lookup key when positions
         * change.
         */
        public int pageCount;
        public DigitalPageFragment fragment;
        public int position;

        public SpanEntry(DigitalPageFragment fragment, int position, int pageCount) {
            this.fragment = fragment;
            this.position = position;
            this.pageCount = pageCount;
        }
    }
}
