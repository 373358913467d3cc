/*
 * Makes a ViewPager page vertically: touch coordinates are swapped between the axes before the
 * pager sees them, and a page transformer moves each page from its horizontal slot to the matching
 * vertical one. Taps are detected on the unswapped events.
 */
package com.valtalia.enews.activities.pageview.pager.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages vertically: touches are swapped to the other axis and the pages are laid
 * out top to bottom. A single tap calls toggleMenu.
 */
public class SwipeViewPager extends ViewPager {

    private final GestureDetector tapDetector;

    public SwipeViewPager(Context context) {
        this(context, null);
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(android.view.View page, float position) {
                // Position 1, the next page, is shifted back one width to cancel the pager's own
                // horizontal offset and down one height, so pages stack top to bottom.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggleMenu();
                return true;
            }
        });
    }

    /**
     * Called on a single tap. Does nothing here.
     */
    public void toggleMenu() {
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Maps each coordinate's fraction of its own axis onto the other axis; on a 1000 by 2000
        // view, (250, 1000) becomes (500, 500), and a second call turns it back into (250, 1000).
        ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping again restores the event's own coordinates, because the same event object goes
        // on to the child views.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
