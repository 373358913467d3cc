/*
 * Extends the toggle and widget-touch callbacks with notices for a view entering full screen, a
 * page being unselected, and a page changing.
 */
package com.valtalia.enews.activities.narticleview.fullscreen;

import android.view.View;

import com.valtalia.enews.activities.narticleview.ToggleListener;
import com.valtalia.enews.activities.pageview.digital.touch.WidgetTouchChecker;

public interface FullScreenListener extends ToggleListener, WidgetTouchChecker {
    void onFullScreenEntering(View child, int position);
    void onPageUnselected(int position);
    void onPageChanged(int position);
}
