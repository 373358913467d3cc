package com.valtalia.enews.activities.pageview.scrubber;

import android.content.Context;

/**
 * Receives thumbnail events: a click passes from row to pager to strip.
 */
public interface ScrubberContainer {
    /**
     * allows setting the UI state so that the next scrolling thumbnails scroll will be skipped
     */
    void skipNextScroll();

    /**
     * called when a thumbnail is clicked so the pager can change the focused page
     */
    void onThumbnailClicked(int position);

    /**
     * context used to create the thumbnail views
     */
    Context getContext();
}
