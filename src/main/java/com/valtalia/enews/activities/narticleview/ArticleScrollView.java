/*
 * Decides when this vertically scrolling article page should take a touch gesture away from its
 * children. onInterceptTouchEvent records where a gesture starts and measures each move against
 * that point. It leaves a move to the children when the move is not clearly vertical and the
 * checker set through setWidgetBoxContainer reports that it is handling touch. While
 * FullScreenManager reports full screen, the view never intercepts.
 */
package com.valtalia.enews.activities.narticleview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenManager;
import com.valtalia.enews.activities.pageview.digital.touch.WidgetTouchChecker;

public class ArticleScrollView extends ScrollView {

    /**
     * The down point is kept across events, so each delta is measured from where the gesture
     * began, not from the previous move.
     */
    private float lastX, downX, lastY, downY, deltaY, deltaX;
    /**
     * Minimum vertical travel in pixels, compared against the absolute deltaY.
     */
    private float MIN_DELTA = 50;
    WidgetTouchChecker widgetBoxContainer;

    public ArticleScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean mVerticalDirection = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                lastX = ev.getX();
                lastY = ev.getY();
                deltaX = lastX - downX;
                // For example, a down at (100,100) and a move to (110,170) give deltaX 10 and
                // deltaY 70, which counts as vertical because 70 > 10 and 70 > 50.
                deltaY = lastY - downY;
                // a clearly vertical drag keeps the scroll gesture for this view
                if (!(Math.abs(deltaY) > Math.abs(deltaX) && Math.abs(deltaY) > MIN_DELTA))
                    break;
                else
                    mVerticalDirection = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastX = lastY = downX = downY = deltaX = deltaY = 0.0f;
                break;

        }

        // Only a move that is not vertical can be left to the widget. Down, up and cancel always
        // reach the normal interception check below.
        boolean widgetHandling =
                ev.getAction() == MotionEvent.ACTION_MOVE
                        && !mVerticalDirection
                        && widgetBoxContainer != null
                        && widgetBoxContainer.isHandlingTouch();

        if (widgetHandling)
            return false;
        if (!FullScreenManager.INSTANCE.isFullScreen())
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

    public void setWidgetBoxContainer(WidgetTouchChecker inTouchDelegate) {
        this.widgetBoxContainer = inTouchDelegate;
    }

    public void setMediStatusController(ToggleListener inToggleListener) {
    }

}
