/*
 * WebView that reports scroll changes and content readiness to a single ScrollListener and tracks
 * whether it is attached to a window. onContentReady fires on every invalidate while the view is
 * attached with non-zero content height, so a listener can receive it many times. Touches reach
 * normal WebView handling only after setRenderComplete(true); until then onTouchEvent reports them
 * as unhandled.
 */
package com.valtalia.enews.activities.pageview.digital.span;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ObservableWebView extends WebView {
    private boolean attached = false;
    private ScrollListener listener;
    private boolean renderComplete = false;

    public interface ScrollListener {
        void onContentReady();

        void onScrolled(int l, int t, int oldl, int oldt);
    }

    public ObservableWebView(Context context) {
        super(context);
    }

    public boolean isAttached() {
        return this.attached;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (this.attached && getContentHeight() > 0 && this.listener != null) {
            this.listener.onContentReady();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        this.attached = true;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        this.attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is told after the base class has applied the scroll, and a missing listener
        // just skips the call.
        if (this.listener != null) {
            this.listener.onScrolled(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On ACTION_DOWN, scrolls one pixel and back. This produces scroll callbacks and
        // leaves the final position where it was.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int saveY = getScrollY();
            scrollTo(getScrollX(), getScrollY() + 1);
            scrollTo(getScrollX(), saveY);
        }
        if (this.renderComplete) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void setRenderComplete(boolean renderComplete2) {
        this.renderComplete = renderComplete2;
    }

    public void setListener(ScrollListener listener2) {
        this.listener = listener2;
    }
}
