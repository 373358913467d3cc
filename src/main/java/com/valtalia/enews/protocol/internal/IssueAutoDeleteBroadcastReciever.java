/*
 * Runs the expired-issue cleanup inside onReceive for every broadcast, ignoring the intent's
 * contents.
 */
package com.valtalia.enews.protocol.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IssueAutoDeleteBroadcastReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ExpiredIssueCleaner.deleteExpiredIssues();
    }
}
