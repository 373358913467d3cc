/*
 * Shows the issue's pages as a paged strip of ThumbnailRow spreads, one for each entry of the
 * PageList. Rows are built lazily and cached in the caller's SparseArray under their position.
 * instantiateItem fetches or builds a row and attaches it, and destroyItem detaches it, resets it
 * and drops the cache entry. A pending selected position, set from outside or by releasing a
 * highlighted row, calls listener.showPage once, when that position is next instantiated.
 * getPageWidth also goes through getPage, so a width query can build and cache a row before the
 * pager attaches it.
 */
package com.valtalia.enews.activities.pageview.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.valtalia.enews.activities.pageview.SlidingPanelController;

import app.article.PageInfo;
import app.article.PageList;

public class PageAdapter extends PagerAdapter {
    private PageList pageList;
    private final ThumbnailPager listener;
    /**
     * Cache of built rows keyed by pager position. It is shared with the caller and filled both
     * when a page is instantiated and when its width is measured.
     */
    private final SparseArray<PageLifecycle> pageViews;
    private final int thumbHeight;
    /**
     * Position whose row should be shown when it is next instantiated; -1 means none is pending.
     */
    private int selectedPosition = -1;
    private SlidingPanelController host;

    PageAdapter(PageList pageList, int currentPos, ThumbnailPager listener, SparseArray<PageLifecycle> pageViews, int thumbHeight, SlidingPanelController host) {
        this.pageList = pageList;
        this.listener = listener;
        this.pageViews = pageViews;
        this.thumbHeight = thumbHeight;
        this.host = host;
    }

    private ThumbnailRow createPage(int position) {
        PageInfo page = pageList.getPage(position);
        return ThumbnailRow.createSpread(listener, host.getIssue(), page.getPageNumber(), false, host);
    }

    /**
     * Returns the cached row for a position, or builds and caches one. Entries are cast to
     * ThumbnailRow, so anything else stored in the shared array at these positions would fail
     * here.
     */
    private ThumbnailRow getPage(int position) {
        ThumbnailRow page = (ThumbnailRow) pageViews.get(position);
        if (page != null) {
            return page;
        }
        page = createPage(position);
        pageViews.append(position, page);
        return page;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ThumbnailRow layout = getPage(position);
        container.addView(layout);
        // The pending selection fires once, when its position is instantiated. Resetting to -1
        // stops later re-instantiation from repeating it; releasePage sets it again for a
        // highlighted row.
        if (position == selectedPosition) {
            listener.showPage(selectedPosition);
            selectedPosition = -1;
        }
        return layout;
    }

    @Override
    public int getCount() {
        return pageList.getSize();
    }

    @Override
    public float getPageWidth(final int position) {
        // Width is a fraction of the pager width, taken from the row's bitmap height against the
        // thumbnail height. For example, a bitmap height of 100 and a thumbHeight of 120 give 108
        // / 110, about 0.98 of a page.
        return (float) (getPage(position).getBitmapHeight() + 8) / (float) (thumbHeight - 10);
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the row view itself as the key, so identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ThumbnailRow page = (ThumbnailRow) object;
        container.removeView(page);
        releasePage(position, page);
    }

    /**
     * Dropping the cache entry makes the next getPage build a fresh row. A highlighted row's
     * position becomes the pending selection again, so the rebuilt row is shown.
     */
    private void releasePage(int position, ThumbnailRow page) {
        if (page.highlighted) {
            selectedPosition = position;
        }
        page.reset();
        pageViews.remove(position);
    }
}
