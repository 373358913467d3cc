/*
 * Process-wide singleton that tracks whether something is full screen and forwards requests to the
 * callback and listener registered by init. enterFullScreen tells the listener first, then gives
 * the view to the callback and records its page position. notifyPageChanged later reports that
 * position back to the listener. reset drops both handlers and clears the flag, after which enter,
 * exit, overlay and page-change calls do nothing until init runs again.
 */
package com.valtalia.enews.activities.narticleview.fullscreen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public enum FullScreenManager {

    INSTANCE;
    private boolean fullScreen = false;
    FullScreenCallback callback;
    FullScreenListener listener;

    /**
     * Starts at -1 and changes only when enterFullScreen runs with a callback set; reset does not
     * clear it.
     */
    private int position = -1;

    public void init(FullScreenCallback callback, FullScreenListener listener) {
        this.callback = callback;
        this.listener = listener;

    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void notifyPageChanged() {
        if (listener != null) {
            listener.onPageChanged(position);
        }
    }

    /**
     * The listener hears about the entry even without a callback. Without one, position and the
     * full-screen flag stay unchanged.
     */
    public void enterFullScreen(ViewGroup parent, int position) {
        if (listener != null) {
            listener.onFullScreenEntering(parent, position);
        }
        if (callback != null) {
            this.position = position;
            callback.addToFullScreen(parent);
            fullScreen = true;
        }
    }

    public void reset() {
        fullScreen = false;
        callback = null;
        listener = null;
    }

    /**
     * With no callback, exit does nothing and fullScreen keeps its current value.
     */
    public void exitFullScreen(ViewGroup parent) {
        if (callback != null) {
            callback.removeFromFullScreen(parent);
            fullScreen = false;
        }
    }

    /**
     * Adds a black layer at 50% alpha that fills its parent through the same addToFullScreen path
     * as content. The tag lets it be found later by findViewWithTag.
     */
    public void addDarkOverlay(Context context) {
        if (callback != null) {
            View darkOverLay = new View(context);
            darkOverLay.setTag("darkOverLay");
            darkOverLay.setBackgroundColor(context.getResources().getColor(android.R.color.black));
            darkOverLay.setAlpha(0.5f);
            ViewGroup.LayoutParams bcParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            darkOverLay.setLayoutParams(bcParams);
            callback.addToFullScreen(darkOverLay);
        }

    }
}
