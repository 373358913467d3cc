/*
 * Lets a pager ask whether a child widget currently owns the touch gesture.
 */
package com.valtalia.enews.activities.pageview.digital.touch;

public interface WidgetTouchChecker {
    boolean isHandlingTouch();
}
