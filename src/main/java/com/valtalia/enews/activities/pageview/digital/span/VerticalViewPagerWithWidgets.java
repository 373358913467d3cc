/*
 * SwipeViewPager that holds back move events from its own intercept logic while the adapter
 * reports that a widget is handling the touch. It also turns toggleMenu into a local broadcast.
 * Pointer-index errors thrown by the base intercept are logged and treated as not intercepted.
 */
package com.valtalia.enews.activities.pageview.digital.span;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.valtalia.enews.activities.pageview.digital.touch.WidgetTouchChecker;
import com.valtalia.enews.activities.pageview.pager.swipe.SwipeViewPager;

import java.util.HashSet;

public class VerticalViewPagerWithWidgets extends SwipeViewPager {
    private static final String TAG = VerticalViewPagerWithWidgets.class.getName();

    public VerticalViewPagerWithWidgets(Context context, AttributeSet attrs) {
        super(context, attrs);
        new HashSet<>(2);
    }

    public VerticalViewPagerWithWidgets(Context context) {
        super(context);
        new HashSet<>(2);
    }

    @Override
    public void toggleMenu() {
        // Sent through LocalBroadcastManager, so only receivers registered in this app for
        // toggleMenuAction get it, and the extra is always true.
        Intent toggleMenu = new Intent("toggleMenuAction");
        toggleMenu.putExtra("toggleMenu", true);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(toggleMenu);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d(TAG, "Touch event of type: " + ev.getActionMasked());
        // The check applies only when the adapter itself implements WidgetTouchChecker; otherwise
        // every event goes straight to the base pager.
        if (getAdapter() instanceof WidgetTouchChecker) {
            WidgetTouchChecker checker = (WidgetTouchChecker) getAdapter();
            // Only ACTION_MOVE is withheld while a widget owns the touch. Down and up still
            // reach the pager, so its drag state stays consistent.
            if (ev.getAction() == MotionEvent.ACTION_MOVE && checker.isHandlingTouch()) {
                Log.d(TAG, "widget is handling the event, returning false");
                return false;
            }
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "PointerIndex out of range : ", e);
            return false;
        }
    }
}
