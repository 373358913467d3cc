/*
 * Page-view activity that reports each lifecycle step to the shared ActivityTracker. Destroy and
 * new-intent events are reported before the parent handles them; start and stop are reported after
 * the parent has run, so the tracker sees the activity live between those calls.
 */
package com.valtalia.enews.activities.npageview;

import android.content.Intent;

import com.valtalia.enews.activities.pageview.digital.DigitalPageViewActivity;

import app.core.lifecycle.tracking.ActivityTracker;

public class BothOrientationsBaseActivity extends DigitalPageViewActivity {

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
