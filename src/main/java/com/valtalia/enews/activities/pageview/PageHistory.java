/*
 * Keeps a back stack of visited page indexes for one issue, together with a landscape flag under
 * which non-digital issues are counted in spreads rather than pages. Callers reset it per issue,
 * report orientation changes, record the current page and stash a pending page on pause; on resume
 * the pending page is pushed unless it equals the current one. When the flag flips with tracking
 * on, the pending page and the whole stack are rewritten through PageIndexCalculator. Consecutive
 * duplicates are never pushed, so repeated records of one page leave a single entry.
 */
package com.valtalia.enews.activities.pageview;

import android.util.Log;

import com.valtalia.enews.protocol.internal.IssueManager;

import app.article.Issue;
import app.article.PageInfo;

import java.util.Stack;

public class PageHistory {

	private static final String TAG = PageHistory.class.getName();

	private Stack<Integer> history = new Stack<>();
	private Issue issue;
	private String issueId;
    private boolean landscape = false;
    private boolean trackHistory = false;
	private int pendingPage = -1;

    /**
     * Rewrites each stored index for the new flag value, keeping bottom-to-top order. Example:
     * with landscape set and a spread covering pages 3 and 4, stored 3 and 4 both map to 3, and
     * pushIfChanged keeps a single 3. Going the other way, a two-page entry becomes two entries.
     */
    private void rebuildHistory() {
		Stack<Integer> newHistory = new Stack<>();

		for (int i = 0; i < history.size(); i++) {
			int index = history.get(i);
			Log.d(TAG, "current index value;" + index);
			if (landscape) {
				int newIndex = PageIndexCalculator.findSpreadStart(issue, index);
				Log.d(TAG, "landscape index value:" + newIndex + " for portrait index:" + index);
				pushIfChanged(newHistory, newIndex);
			} else {
				PageInfo page = issue.getPages().get(index);
				if (PageIndexCalculator.isSinglePage(issue, page)) {
					Log.d(TAG, "portrait index value:" + index + " for landscape index:" + index);
					pushIfChanged(newHistory, index);
				} else {
					Log.d(TAG, "portrait index value:" + index + " and " + (index+1) + " for landscape index:" + index);
					pushIfChanged(newHistory, index);
					pushIfChanged(newHistory, index+1);
				}
			}
		}
		// Drops the top entry when it is the spread of the page now on screen, so going back does
		// not land on the page already shown.
		if (!newHistory.isEmpty() && PageIndexCalculator.findSpreadStart(issue, issue.getCurrentPage().getPageNumber()) == newHistory.peek() && landscape) {
			Log.d(TAG, "removing last index from stack because of same current index in landscape mode:" + newHistory.pop());
		}
		history.clear();
		history.addAll(newHistory);
	}

	/**
	 * Converts pending page to match the current orientation
	 */
	private void convertPendingPage() {
		if (pendingPage == -1) {
			return;
		}
		// convert portrait index to landscape
		if (landscape) {
			pendingPage = PageIndexCalculator.findSpreadIndex(issue, pendingPage);
		} else {
			// With landscape clear, the stored value is taken as a spread index and mapped to that
			// spread's first page.
			pendingPage = PageIndexCalculator.toPageIndex(issue, pendingPage);
		}
	}

	/**
	 * Sets issueId before fetchIssue, which reads it. The stack, pending page and landscape flag
	 * all start over, so no history carries across issues.
	 */
	void resetForIssue(String issueId, boolean trackHistory) {
        this.trackHistory = trackHistory;
        this.issueId = issueId;
		issue = null;
		fetchIssue();
		history.clear();
		landscape = false;
		pendingPage = -1;
    }

    /**
     * Null until an issue has been fetched; PageViewActivity compares this with its own issue id
     * to choose between refetching and resetting.
     */
    public String getIssueId() {
    	return issue != null ? issue.getBasePath() : null;
	}

    public boolean hasHistory() {
        return !history.isEmpty();
    }

    void fetchIssue() {
		this.issue = IssueManager.getInstance().getIssue(this.issueId);
	}

    public void storeCurrentPage() {
        recordPage(issue.getCurrentPage());
    }

    /**
     * The pending page is recorded only when it differs from the current page after both are in
     * display indexes. It is cleared either way, so one pause yields at most one history entry.
     */
    void restorePendingPage() {
    	// convert page index for de-duplication of pending / current page.
		int currentPage = toDisplayIndex(issue.getCurrentPage().getPageNumber());
		if (pendingPage != -1) {
			if (pendingPage != currentPage) {
				recordPage(issue.getPages().get(pendingPage));
			}
		}
		pendingPage = -1;
	}

	/**
	 * For non-digital issues with landscape clear, a page index becomes its spread index; digital
	 * issues and landscape keep the value unchanged.
	 */
	private int toDisplayIndex(final int index) {
		return !issue.isDigital() && !landscape ? PageIndexCalculator.findSpreadIndex(issue, index) : index;
	}

	/**
	 * Converts only on a real flip of the flag. The flag itself is stored even when tracking is
	 * off or the issue is digital, since toDisplayIndex and recordPage read it.
	 */
	void onOrientationChanged(boolean landscape) {
		if (!issue.isDigital() && landscape != this.landscape && trackHistory) {
			convertPendingPage();
			rebuildHistory();
		}
		this.landscape = landscape;
	}

	private void pushIfChanged(Stack<Integer> stack, int index) {
		// Reduces to pushing when the stack is empty or its top differs; the Integer top is
		// unboxed, so values compare, not references.
		if ((!stack.isEmpty() && stack.peek() != index) || stack.size() == 0) {
			Log.d(TAG, "restoring in history with page index: " + index);
			stack.push(index);
		}
	}

	/**
	 * Returns -1 on an empty stack instead of throwing.
	 */
	int popHistory() {
    	if (hasHistory()) {
    		return history.pop();
		}
    	return -1;
	}

	/**
	 * Stores the given page for history tracking
	 */
	private void recordPage(PageInfo page) {
		if (page == null || !trackHistory) {
			return;
		}

		// For non-digital issues with landscape clear, the page number is treated as a spread
		// index and stored as that spread's first page.
		int toStore = page.getPageNumber();
		// convert spread index to page index
		if (!issue.isDigital() && !landscape) {
			toStore = PageIndexCalculator.toPageIndex(issue, page.getPageNumber());
		}

		// update history if needed
		if ((!history.isEmpty() && history.peek() != toStore) || history.size() == 0) {
			Log.d(TAG, "storing in history with page index: " + toStore);
			history.push(toStore);
		}
	}

	void setPendingPage(int index) {
		pendingPage = toDisplayIndex(index);
	}
}
