/*
 * Converts between page indexes and spread indexes of an issue, where a spread is one page shown
 * alone or two facing pages. Each method walks from page 0, stepping one page for a single page
 * and two otherwise, so the layout is recomputed on every call in time linear in the index.
 * isSinglePage decides every step, so its rule fixes the whole mapping.
 */
package com.valtalia.enews.activities.pageview;

import android.util.Log;

import app.article.Issue;
import app.article.PageInfo;
import app.core.lifecycle.tracking.ActivityTracker;

public class PageIndexCalculator {

    private static final String TAG = PageIndexCalculator.class.getName();

    // First page index of the spread that holds the given page index.
    protected static int findSpreadStart(Issue issue, int spreadIndex) {
        // Example: page 0 single, pages 1-2 and 3-4 paired. For 4 the walk visits starts 0, 1 and
        // 3, stops at 5, and returns 3. For 0 it returns 0.
        int pageIndex = 0;
        int spread = -1;
        while (pageIndex <= spreadIndex) {
            PageInfo page = issue.getPageGroups().get(pageIndex).getPage(0);
            spread = pageIndex;
            if (isSinglePage(issue, page)) {
                pageIndex++;
            } else {
                pageIndex += 2;
            }
        }
        return spread;
    }

    // Spread index that holds the given page index.
    public static int findSpreadIndex(Issue issue, int pageIndex) {
        // Counts steps until the walk passes the page. Same layout, page 4: index goes 0 to 1, 1
        // to 3, 3 to 5, giving spread 2; page 0 gives spread 0.
        int spreadIndex = -1;
        int index = 0;
        while (index <= pageIndex) {
            PageInfo page = issue.getPageGroups().get(index).getPage(0);
            if (isSinglePage(issue, page)) {
                index++;
            } else {
                index += 2;
            }
            spreadIndex++;
        }
        return spreadIndex;
    }

    // First page index of the given spread index.
    public static int toPageIndex(Issue issue, int spreadIndex) {
        // Takes spreadIndex steps from page 0. Same layout, spread 2: pageIndex goes 0 to 1 to 3,
        // returning 3; spread 0 returns 0 without reading any page.
        int pageIndex = 0;
        int index = 0;
        while (index < spreadIndex) {
            try {
                PageInfo page = issue.getPages().get(pageIndex);
                if (isSinglePage(issue, page)) {
                    pageIndex += 1;
                } else {
                    pageIndex += 2;
                }
            }  catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                String message = "Got exception for " + issue.getIssueStore().getPath() + " Publication name : "
                        + issue.getTitle() + " Publication date : " + issue.getIssueName();
                Log.e(TAG, message, indexOutOfBoundsException);
                ActivityTracker.INSTANCE.trackError("0", "Got IndexOutOfBoundsException for " + issue.getIssueStore().getPath() + " Publication name : "
                        + issue.getTitle() + " Publication date : " + issue.getIssueName(), indexOutOfBoundsException);
                if(pageIndex >= issue.getPages().size()) {
                    Log.w(TAG, "Got some exception for index calculation , re-calculated now as : " + Integer.toString(issue.getPages().size()-1));
                    return (issue.getPages().size()-1);
                }
            }
            index++;
        }
        return pageIndex;
    }

    // The first page, the last page and spread pages take a whole spread on their own.
    public static boolean isSinglePage(Issue issue, PageInfo page) {
        boolean isFirstPage = page.getPageNumber() == 0;
        // The last page is measured against the page group count, not the pages list.
        boolean isLastPage = page.getPageNumber() == issue.getPageGroups().size() - 1;
        return isFirstPage || page.hasSpread() || isLastPage;
    }
}
