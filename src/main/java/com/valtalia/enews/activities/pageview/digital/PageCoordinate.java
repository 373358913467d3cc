/*
 * Pairs a horizontal and a vertical page index, used to address a page inside a span of the pager.
 */
package com.valtalia.enews.activities.pageview.digital;

public class PageCoordinate {
    public int horizontal;
    public int vertical;

    public PageCoordinate(int currentPage, int pageIndex) {
        this.horizontal = currentPage;
        this.vertical = pageIndex;
    }

    @Override
    public String toString() {
        return "horizontal coordinate:" + this.horizontal + " vertical coordinate:" + this.vertical;
    }
}
