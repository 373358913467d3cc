package com.valtalia.enews.activities.pageview.scrubber;

import com.valtalia.enews.activities.pageview.digital.PageCoordinate;

import app.article.PageInfo;

/**
 * Interface that scrolling thumbnails should satisfy.
 */
public interface Scrubber {

    /**
     * Applies a new visible ratio and lays the thumbnails out again.
     */
    void setScale(float visibleRatio);

    /**
     * Moves the selection to the given page within the currently selected group.
     */
    void setPosition(int position);

    /**
     * Selects the thumbnail group at the given position.
     */
    void scrollToPage(int position);

    /**
     * Releases the thumbnails and cancels any pending layout work.
     */
    void stop();

    /**
     * Inserts pdfPage at the coordinate, or removes the page there when pdfPage is null.
     */
    void updatePage(PageInfo pdfPage, PageCoordinate coordinate, boolean animate);

    /**
     * Width and height of one page thumbnail, as returned by the panel controller for a page.
     */
    class Extent {
        public final long width;
        public final long height;
        public Extent(long width, long height) {
            this.width = width;
            this.height = height;
        }
    }
}
