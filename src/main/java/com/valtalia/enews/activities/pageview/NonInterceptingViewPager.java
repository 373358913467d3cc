/*
 * A ViewPager that keeps a reference to its adapter so touch interception can ask that adapter
 * whether a page is mid-touch, and can check the shared full-screen state. When neither case
 * applies, or the adapter is not a WidgetTouchChecker, the normal ViewPager swipe handling
 * decides.
 */
package com.valtalia.enews.activities.pageview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenManager;
import com.valtalia.enews.activities.pageview.digital.touch.WidgetTouchChecker;

public class NonInterceptingViewPager extends ViewPager {

    private static final String TAG = NonInterceptingViewPager.class.getName();

    /**
     * Set only through setAdapter and null until then, so the instanceof check fails and
     * interception falls through to ViewPager.
     */
    private PagerAdapter adapter;

    public NonInterceptingViewPager(Context context) {
        super(context);
    }

    public NonInterceptingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Leaves move events to the page while it handles a touch itself, and all events while in full screen.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (adapter instanceof WidgetTouchChecker) {
            WidgetTouchChecker adapter = (WidgetTouchChecker) this.adapter;
            // Only ACTION_MOVE is withheld while the adapter handles a touch, so down and up still
            // reach ViewPager. In full screen every action is withheld.
            if ((event.getAction() == MotionEvent.ACTION_MOVE && adapter.isHandlingTouch()) || FullScreenManager.INSTANCE.isFullScreen()) {
                Log.d(TAG, "Viewpager not intercepting touch " + Boolean.toString(FullScreenManager.INSTANCE.isFullScreen()));
                return false;
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Stored before delegating so onInterceptTouchEvent sees the same adapter ViewPager uses.
        this.adapter = adapter;
        super.setAdapter(adapter);
    }
}
