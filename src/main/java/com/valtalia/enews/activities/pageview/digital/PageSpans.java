package com.valtalia.enews.activities.pageview.digital;

import app.article.Issue;
import app.article.PageInfo;
import app.article.PageList;

import java.util.ArrayList;
import java.util.List;

// Manages inserting/deleting interstitials from the page list by keeping track of when an interstitial is present, and
// inserting/removing interstitial pages on-the-fly when interstitials need to become active/inactive
public class PageSpans {
	/**
	 * State flow: a regular selection that brings the countdown to 1 moves NO_INTERSTITIALS to
	 * UNVIEWED_INTERSTITIALS, selecting an interstitial moves to VIEWED_INTERSTITIAL, and the next
	 * regular selection returns to NO_INTERSTITIALS.
	 */
	private enum InterstitialState {
		NO_INTERSTITIALS,
		UNVIEWED_INTERSTITIALS,
		VIEWED_INTERSTITIAL
	}

	public enum ScrollDirection {
		horizontal,
		vertical
	}

	private InterstitialState interstitialState = InterstitialState.NO_INTERSTITIALS;
	private Issue publication;
	private int interstitialPage;
	/**
	 * Integer.MAX_VALUE marks an empty slot, so the ">=" checks in buildPosition never match it.
	 */
	private int[] adjacentPages = new int[] { Integer.MAX_VALUE, Integer.MAX_VALUE };
	private PageList interstitialSpan = new PageList();
	private PageList adjacentSpan = new PageList();
	/**
	 * Kept as 0 or 1 so they can be added straight into index and count arithmetic.
	 */
	private int hasLeadingInterstitial = 0;
	private int hasTrailingInterstitial = 0;
	private int interstitialCountdown;
	/**
	 * One entry per page group, holding the page index last selected in that group rather than a
	 * view count.
	 */
	private List<Integer> pageViews = new ArrayList<Integer>();

	private PageInfo pendingItem = null;

	public PageInfo getPendingItem() {
		return pendingItem;
	}

	public Issue getPublication() {
		return publication;
	}

	public PageSpans(Issue initialPublication) {
		publication = initialPublication;
		interstitialCountdown = publication.getInterstitialsFrequency();

		for (int i = 0; i < initialPublication.getPageGroups().size(); i++)
			pageViews.add(0);
	}


	// Converts a span index and page index to a PageCoordinate, adjusting for an active interstitial span
	private PageCoordinate buildPosition(int spanIndex, int pageIndex) {
		int position = toPageIndex(spanIndex);

		if (interstitialState != InterstitialState.NO_INTERSTITIALS) {
			// Both checks compare the unadjusted page index
			int adjusted = pageIndex;
			// With adjacentPages {1, 3}, index 2 maps back to 1 and index 4 to 2.
			if (spanIndex == interstitialPage && pageIndex >= adjacentPages[0])
				--adjusted;
			if (spanIndex == interstitialPage && pageIndex >= adjacentPages[1])
				--adjusted;
			pageIndex = adjusted;
		}

		return new PageCoordinate(position, pageIndex);
	}


	private void updateSpans(int spanIndex, int pageIndex) {
		PageList span = publication.getPageGroups().get(spanIndex);
		PageInfo curPage = span.getPage(pageIndex);

		PageInfo interstitial = publication.findInterstitial(curPage.getLayoutDeskContent());

		interstitialSpan.clearPages();
		interstitialSpan.addPage(interstitial);

		adjacentSpan.clearPages();
		adjacentSpan.addAllPages(publication.getPageGroups().get(spanIndex));

		// Copies go beside the current page. For size 4 and pageIndex 1, inserting at 1 shifts the
		// page to 2, so 3 lands after it. Insert [0] before [1] or the second index is off by one.
		if (span.getSize() > 1) {
			if (pageIndex == 0) {
				adjacentPages[0] = Integer.MAX_VALUE;
				adjacentPages[1] = pageIndex + 1;
				adjacentSpan.insertPage(adjacentPages[1], interstitial);
			} else if (pageIndex < span.getSize() - 1) {
				adjacentPages[0] = pageIndex;
				adjacentPages[1] = pageIndex + 2;
				adjacentSpan.insertPage(adjacentPages[0], interstitial);
				adjacentSpan.insertPage(adjacentPages[1], interstitial);
			} else {
				adjacentPages[0] = pageIndex;
				adjacentPages[1] = Integer.MAX_VALUE;
				adjacentSpan.insertPage(adjacentPages[0], interstitial);
			}
		} else {
			adjacentPages[0] = Integer.MAX_VALUE;
			adjacentPages[1] = Integer.MAX_VALUE;
		}

		// interstitialPage becomes the span index of adjacentSpan. The leading span sits just
		// before it, except for group 0. The trailing span sits just after it, except for the last
		// group.
		interstitialPage = spanIndex;
		hasLeadingInterstitial = 0;
		hasTrailingInterstitial = 0;

		if (spanIndex != 0) {
			hasLeadingInterstitial = 1;
			++interstitialPage;
		}
		if (spanIndex != publication.getPageGroups().size() - 1)
			hasTrailingInterstitial = 1;

	}

	/**
	 * Page group to span index. With group 2 active and both extra spans, interstitialPage is 3:
	 * group 2 gives 3, group 3 gives 5, group 1 gives 1. With both flags 0 this is the identity.
	 */
	private int adjustedIndex(int index) {
		if (index == interstitialPage - hasLeadingInterstitial) return index + hasLeadingInterstitial;
		if (index > interstitialPage - hasTrailingInterstitial) return index + hasLeadingInterstitial + hasTrailingInterstitial;
		return index;
	}

	/**
	 * The leading and trailing spans share the single-page interstitialSpan.
	 */
	private PageList spanFor(int spanIndex) {
		if (interstitialState != InterstitialState.NO_INTERSTITIALS) {
			if (isInterstitial(spanIndex)) return interstitialSpan;
			if (spanIndex == interstitialPage) return adjacentSpan;
		}

		int position = toPageIndex(spanIndex);
		return publication.getPageGroups().get(position);
	}

	// Converts a page group index to a span index; the two indices just past the page groups stand for
	// the leading and trailing interstitial spans
	public int pageToSpanIndex(int spanIndex) {
		if (spanIndex == publication.getPageGroups().size()) {
			if (hasLeadingInterstitial == 1) return interstitialPage - 1;
			return -1;
		}

		if (spanIndex == publication.getPageGroups().size() + 1) {
			if (hasTrailingInterstitial == 1) return interstitialPage + 1;
			return -1;
		}

		return adjustedIndex(spanIndex);
	}


	// Returns the item specified by a span index and page index pair
	public PageInfo getItemAt(int spanIndex, int pageIndex) {
		return spanFor(spanIndex).getPage(pageIndex);
	}

	public int getSpanSize(int spanIndex) {
		return spanFor(spanIndex).getSize();
	}


	// Returns true if a given span index corresponds to the leading or trailing span containing an interstitial page
	public boolean isInterstitial(int spanIndex) {
		return spanIndex == interstitialPage - 1 && hasLeadingInterstitial == 1
			|| spanIndex == interstitialPage + 1 && hasTrailingInterstitial == 1;
	}


	// Attempts to select an item at a span/page index pair; if the selected item is an interstitial, it is
	// kept as the pending item and null is returned, otherwise it becomes the current page and its position
	// is returned
	private PageCoordinate trySelect(final int spanIndex, final int pageIndex, boolean viewOnly) {
		// Selecting an interstitial leaves the current page and pageViews untouched.
		PageList span = spanFor(spanIndex);
		PageInfo item = span.getPage(pageIndex);

		if (publication.isInterstitial(item)) {
			pendingItem = item;
			return null;
		}

		pendingItem = null;
		publication.setCurrentPage(item);
		PageCoordinate position = buildPosition(spanIndex, pageIndex);
		pageViews.set(position.horizontal, position.vertical);
		return position;
	}

	/**
	 * Rebuilds adjacentSpan from the plain page group so that no interstitial copies remain.
	 */
	private void resetAdjacent() {
		adjacentSpan.clearPages();
		adjacentSpan.addAllPages(publication.getPageGroups().get(toPageIndex(interstitialPage)));

		adjacentPages[0] = Integer.MAX_VALUE;
		adjacentPages[1] = Integer.MAX_VALUE;
	}

	public class SpanResult {
		public PageCoordinate position;
		public boolean moved;
		public SpanResult(PageCoordinate position, boolean moved) {
			this.position = position;
			this.moved = moved;
		}
	}

	// Handles updating the page collection if an interstitial page is included, returns true if
	// the given page requires a move of selection to be redrawn properly
	public SpanResult selectPageDirected(final int spanIndex, final int pageIndex, ScrollDirection sd, boolean viewOnly) {
		PageCoordinate position = trySelect(spanIndex, pageIndex, viewOnly);

		if (position != null) {
			// Counts only regular selections. With frequency 3, the second regular selection
			// brings it to 1.
			--interstitialCountdown;

			if (interstitialState == InterstitialState.NO_INTERSTITIALS) {
				// A frequency of -1 turns interstitials off.
				if (publication.getInterstitialsFrequency() != -1 && interstitialCountdown == 1) {
					updateSpans(position.horizontal, position.vertical);
					interstitialState = InterstitialState.UNVIEWED_INTERSTITIALS;
					return new SpanResult(position, true);
				}
			} else {
				// Any regular selection while interstitials are shown removes them and moves on to
				// the next interstitial. Passing one by unviewed restarts the countdown, as viewing does.
				if (interstitialState == InterstitialState.UNVIEWED_INTERSTITIALS)
					interstitialCountdown = publication.getInterstitialsFrequency();
				collapseLeading();
				resetAdjacent();
				publication.rotateInterstitial();
				interstitialState = InterstitialState.NO_INTERSTITIALS;
				return new SpanResult(position, true);
			}
		} else {
			boolean needsMove = false;
			// On vertical scroll the extra spans are removed at once, but the adjacent copies stay
			// until the next regular selection.
			if (sd == ScrollDirection.vertical) {
				collapseLeading();
				needsMove = true;
			}
			interstitialCountdown = publication.getInterstitialsFrequency();
			interstitialState = InterstitialState.VIEWED_INTERSTITIAL;
			return new SpanResult(position, needsMove);
		}
		return new SpanResult(position, false);
	}


	// Returns the total number of spans, including any added and active interstitial pages
	public int getSpanCount() {
		return publication.getPageGroups().size() + hasLeadingInterstitial + hasTrailingInterstitial;
	}

	// Handles updating the page collection if an interstitial page is included, returns true if
	// the given page requires a move of selection to be redrawn properly
	public SpanResult selectPage(final int spanIndex, final int pageIndex, boolean viewOnly) {
		PageCoordinate position = trySelect(spanIndex, pageIndex, viewOnly);

		if (interstitialState == InterstitialState.UNVIEWED_INTERSTITIALS && position != null) {
			// Rebuilds the spans around the new position while the interstitial is still unviewed.
			// The countdown is not changed here. An interstitial is only kept as the pending item.
			updateSpans(position.horizontal, position.vertical);
			return new SpanResult(position, true);
		}
		else if (interstitialState == InterstitialState.VIEWED_INTERSTITIAL) {
			collapseLeading();
			resetAdjacent();
			publication.rotateInterstitial();
			interstitialState = InterstitialState.NO_INTERSTITIALS;
			return new SpanResult(position, true);
		}
		else return new SpanResult(position, false);

	}

	/**
	 * Inverse of adjustedIndex. Callers must rule out the leading and trailing spans first,
	 * because those would map onto a real group.
	 */
	public int toPageIndex(int spanIndex) {
		if (spanIndex == interstitialPage) return spanIndex - hasLeadingInterstitial;
		if (spanIndex > interstitialPage) return spanIndex - hasLeadingInterstitial - hasTrailingInterstitial;
		return spanIndex;
	}


	// Finds the first span containing the given page number
	public PageCoordinate findPagePosition(int pageNumber, boolean viewOnly) {
		// Returns a span index. Throws if the page number occurs in no span.
		for (int i = 0; i < getSpanCount(); ++i) {
			PageList span = spanFor(i);
			int idx = span.indexOfPageNumber(pageNumber);
			if (idx != -1) return new PageCoordinate(i, idx);
		}

		throw new IllegalArgumentException("Page with spanIndex " + pageNumber + " did not appear in any span");
	}

	// Retrieves all PageCoordinates corresponding to occurrences of a given page number; an interstitial
	// page may appear in the leading and trailing spans as well as next to the current page
	public List<PageCoordinate> getPagePositions(int pageNumber, boolean viewOnly) {
		List<PageCoordinate> positions = new ArrayList<PageCoordinate>();

		// An interstitial can appear at up to four positions: the leading span, the trailing span
		// and both adjacent slots.
		if (publication.isInterstitialPage(pageNumber)) {
			if (hasLeadingInterstitial == 1) positions.add(new PageCoordinate(interstitialPage - 1, 0));
			if (hasTrailingInterstitial == 1) positions.add(new PageCoordinate(interstitialPage + 1, 0));

			if (adjacentPages[0] != Integer.MAX_VALUE) positions.add(new PageCoordinate(interstitialPage, adjacentPages[0]));
			if (adjacentPages[1] != Integer.MAX_VALUE) positions.add(new PageCoordinate(interstitialPage, adjacentPages[1]));
		}
		else positions.add(findPagePosition(pageNumber, viewOnly));

		return positions;
	}


	/**
	 * Also clears the trailing flag. Afterwards interstitialPage equals the page group index of
	 * the adjacent span.
	 */
	private void collapseLeading() {
		if (hasLeadingInterstitial == 1) {
			hasLeadingInterstitial = 0;
			--interstitialPage;
		}
		hasTrailingInterstitial = 0;
	}


	// Returns the page group index for a span index; the leading and trailing interstitial spans map
	// to the indices just past the page groups
	public int getSpanIndexOf(int pageIndex) {
		// Inverse of pageToSpanIndex.
		if (pageIndex == interstitialPage - 1 && hasLeadingInterstitial == 1)
			return publication.getPageGroups().size();
		if (pageIndex == interstitialPage + 1 && hasTrailingInterstitial == 1)
			return publication.getPageGroups().size() + 1;

		return toPageIndex(pageIndex);
	}


	// Returns the index of a page number within the given span
	public int hitTestPage(int spanIndex, int pageIndex) {
		// An interstitial page in the current span gives -1 when no adjacent copies are placed, otherwise -2
		if (spanIndex == interstitialPage && publication.isInterstitialPage(pageIndex)) {
			if (adjacentPages[0] == Integer.MAX_VALUE && adjacentPages[1] == Integer.MAX_VALUE)
				return -1;
			else
				return -2;
		}

		PageList span = spanFor(spanIndex);
		return span.indexOfPageNumber(pageIndex);
	}

	private int countSpans() {
		int count = 0;

		for (int i = 0; i < publication.getPageGroups().size(); ++i) {
			PageInfo initialPage = publication.getPageGroups().get(i).getPage(0);

			boolean firstPage = i == 0;
			boolean lastPage = i == publication.getPageGroups().size() - 1;

			// Inner groups without a spread are counted together with the following group
			if (!firstPage && !lastPage && !initialPage.hasSpread() && !publication.isInterstitialPage(initialPage.getPageNumber()))
				i += 1;
			++count;
		}

		return count;
	}

	public int getPageCount(boolean viewOnly) {
		if (publication.isDigital() || viewOnly)
			return publication.getPageGroups().size() + hasLeadingInterstitial + hasTrailingInterstitial;
		else {
			return countSpans() + hasLeadingInterstitial + hasTrailingInterstitial;
		}
	}

	public PageCoordinate getInterstitialPosition(int index, int percentage) {
		// The result is null unless an interstitial has been viewed. newIndex stays -1 when the
		// index is neither an extra span nor covered by the adjacent copies.
		if (interstitialState != InterstitialState.VIEWED_INTERSTITIAL) return null;

		int newIndex = -1;
		int newPercentage = 0;

		if (interstitialPage == 0 || index == interstitialPage - 1 && hasLeadingInterstitial == 1) newIndex = index;
		else if (index == interstitialPage + 1 && hasTrailingInterstitial == 1) newIndex = index - 1;

		if (adjacentPages[0] != Integer.MAX_VALUE || adjacentPages[1] != Integer.MAX_VALUE) {
			// Drops by one only when both copies exist and the value equals adjacentPages[1]. For
			// example, with {1, 3}, 3 becomes 2.
			if (adjacentPages[0] == Integer.MAX_VALUE || adjacentPages[1] == Integer.MAX_VALUE || adjacentPages[1] != percentage)
				newPercentage = percentage;
			else
				newPercentage = percentage - 1;

			newIndex = index < interstitialPage ? index : interstitialPage;
		}

		return new PageCoordinate(newIndex, newPercentage);
	}

	public int getPageViews(int spanIndex) {
		// Interstitial spans have no pageViews entry.
		if (isInterstitial(spanIndex)) return 0;
		int index = toPageIndex(spanIndex);
		return pageViews.get(index);
	}
}
