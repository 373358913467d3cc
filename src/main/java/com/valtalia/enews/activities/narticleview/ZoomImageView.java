/*
 * Image view that toggles full-screen mode on double-tap and reports the change to a
 * FullScreenListener for its page index. initialize stores the index and listener, assigns a
 * generated id and installs the gesture handling; the toggle methods reach the listener only after
 * it has run.
 */
package com.valtalia.enews.activities.narticleview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenListener;
import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenManager;
import com.valtalia.enews.activities.narticleview.fullscreen.FullScreenToggle;

public class ZoomImageView extends AppCompatImageView implements FullScreenToggle {

    private int pageIndex;
    private FullScreenListener pageListener;

    public ZoomImageView(@NonNull Context context) {
        super(context);
    }

    public void initialize(int position, float ratio, FullScreenListener fullScreenListener, Context context) {
        this.pageIndex = position;
        this.pageListener = fullScreenListener;

        //set dynamic id to prevent all instances having the same id
        setId(View.generateViewId());


        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the touch listener claim the gesture, so later
                // events, including the second tap, reach the detector.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The current mode from FullScreenManager decides the direction: in full screen it
                // closes, otherwise it opens.
                if (FullScreenManager.INSTANCE.isFullScreen()) {
                    ZoomImageView.this.closeFullScreen();
                } else {
                    ZoomImageView.this.openFullScreen();
                }
                return false;
            }
        });

        //listen to tap and double tap events
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }

        });
    }

    @Override
    public void closeFullScreen() {
        if(pageListener != null) {
            // Closing is reported as onPageChanged and opening as onPageUnselected, both for the
            // stored page index.
            pageListener.onPageChanged(pageIndex);
        }
    }

    @Override
    public void openFullScreen() {
        if(pageListener != null) {
            pageListener.onPageUnselected(pageIndex);
        }
    }
}
