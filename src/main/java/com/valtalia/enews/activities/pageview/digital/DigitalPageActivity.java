/*
 * Forwards start, stop, destroy and new-intent lifecycle events to the shared ActivityTracker and
 * otherwise keeps the inherited page view behaviour.
 */
package com.valtalia.enews.activities.pageview.digital;

import android.content.Intent;

import app.core.lifecycle.tracking.ActivityTracker;

public class DigitalPageActivity extends DigitalPageViewActivity {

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

    @Override
    protected void onDestroy() {
        // The tracker is told before super.onDestroy, so it sees the activity before the
        // superclass tears it down.
        ActivityTracker.INSTANCE.onActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        ActivityTracker.INSTANCE.onActivityNewIntent(this, intent);
        super.onNewIntent(intent);
    }
}
