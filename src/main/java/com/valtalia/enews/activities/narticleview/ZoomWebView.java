/*
 * Web view for an article's section image that keeps a fixed aspect ratio and toggles full screen
 * on double tap. init stores the page index, the ratio and the listener, and installs a gesture
 * detector as the touch listener. On a double tap, the view calls openFullScreen or
 * closeFullScreen depending on FullScreenManager. These report the page index to the listener's
 * onPageUnselected or onPageChanged. clearState resets the ratio and drops the listener, so a
 * destroyed view stops resizing and reporting.
 */
package com.valtalia.enews.activities.narticleview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenListener;
import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenManager;
import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenToggle;

public class ZoomWebView extends ArticleWebView implements FullScreenToggle {

    private int pageIndex;

    /**
     * The value -1 means no ratio is set, and onMeasure then keeps the normal measured size.
     */
    private float ratio;

    private FullScreenListener listener;

    public ZoomWebView(Context context) {
        super(context);
        ratio = -1.0f;
    }

    public void init(int inPageIndex, float inRatio, FullScreenListener inNotifier, Context inContext) {
        this.pageIndex = inPageIndex;
        this.ratio = inRatio;
        this.listener = inNotifier;

        setId(View.generateViewId());

        final GestureDetector mDetectorOnZoom = new GestureDetector(inContext,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {

                        if (FullScreenManager.INSTANCE.isFullScreen())
                            closeFullScreen();
                        else
                            openFullScreen();
                        return false;
                    }
                });

        // The listener returns the detector's result, so any event the detector consumes skips the
        // web view's own touch handling.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetectorOnZoom.onTouchEvent(event);
            }
        });

    }

    @Override
    public void closeFullScreen() {
        if (listener != null) {
            listener.onPageChanged(pageIndex);
        }
    }

    public void clearState() {
        ratio = -1.0f;
        listener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // keep the view at the content's aspect ratio once one is set
        if (ratio != -1.0f) {
            int mWidth = MeasureSpec.getSize(widthMeasureSpec);
            // For example, a width of 1080 and a ratio of 1.5 give a height of 720. On every
            // measure, the view also replaces its layout params with centered, match-parent width
            // params at this height.
            int mHeight = (int) (mWidth / ratio);
            FrameLayout.LayoutParams scrollLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
            scrollLayoutParams.gravity = Gravity.CENTER;
            setLayoutParams(scrollLayoutParams);
            setMeasuredDimension(mWidth, mHeight);
        }
    }

    @Override
    public void openFullScreen() {
        if (listener != null) {
            listener.onPageUnselected(pageIndex);
        }
    }
}
