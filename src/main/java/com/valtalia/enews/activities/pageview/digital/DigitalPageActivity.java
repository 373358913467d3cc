package com.valtalia.enews.activities.pageview.digital;

import android.content.Intent;

import shared.reader.core.lifecycle.tracking.ActivityTracker;

/**
 * Start and stop are marked after the superclass callback runs; untrack and retrack happen before
 * it.
 */
public class DigitalPageActivity extends DigitalPageViewActivity {

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.INSTANCE.markStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.INSTANCE.markStopped(this);
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.INSTANCE.untrack(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        ActivityTracker.INSTANCE.retrack(this, intent);
        super.onNewIntent(intent);
    }
}
