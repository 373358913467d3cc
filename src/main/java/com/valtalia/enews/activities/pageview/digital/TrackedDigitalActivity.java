/*
 * Reports lifecycle events of the digital page view to the shared ActivityTracker. The tracker is
 * told of destroy and new intents before the base class handles them, and of start and stop after
 * it.
 */
package com.valtalia.enews.activities.pageview.digital;

import android.content.Intent;

import app.core.lifecycle.tracking.ActivityTracker;

public class TrackedDigitalActivity extends DigitalPageViewActivity {

    @Override
    protected void onDestroy() {
        ActivityTracker.INSTANCE.onActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        ActivityTracker.INSTANCE.onActivityNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.INSTANCE.onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.INSTANCE.onActivityStopped(this);
    }
}
