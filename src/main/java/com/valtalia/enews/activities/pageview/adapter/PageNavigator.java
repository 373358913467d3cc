/*
 * Contract for the pager of one page group: selects, highlights, scrolls to and releases its rows.
 */
package com.valtalia.enews.activities.pageview.adapter;

public interface PageNavigator {
    public void pause();
    public void show();
    public void showPage(int index);
    public void reset();
    public void scrollToPage(int index);
}
