/*
 * Deletes stored issues whose age in whole days has reached the configured auto-delete limit; the
 * broadcast receiver calls deleteExpiredIssues, which tests each listed issue with isExpired.
 */
package com.valtalia.enews.protocol.internal;

import android.util.Log;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.IssueInfo;
import app.settings.AppSettings;

class ExpiredIssueCleaner {

    private static final String TAG = "com.valtalia.enews.protocol.internal.b";

    /**
     * The class-level lock keeps overlapping calls from listing and deleting issues at the same
     * time.
     */
    public static synchronized void deleteExpiredIssues() {
        List<IssueInfo> issues = IssueManager.getInstance().listIssues();
        for (IssueInfo issueInfo : issues) {
            if (isExpired(issueInfo)) {
                IssueManager.getInstance().deleteIssue(issueInfo.getPath());
                Log.d(TAG, "Issue : " + issueInfo.getPath() + " Deleted, as expired.");
            }
        }
    }

    public static boolean isExpired(IssueInfo issueInfo) {
        //If expiry date is set to 0, don't delete.
        if (AppSettings.INSTANCE.getSettings().getDaysBeforeIssueAutoDelete() == 0) {
            return false;
        } else {
            long timeDate = System.currentTimeMillis();
            long issueDate = issueInfo.getTimestamp();
            long applicableDaysBeforeExpiry = AppSettings.INSTANCE.getSettings().getDaysBeforeIssueAutoDelete();
            long millisecondsInADay = TimeUnit.DAYS.toMillis(1);
            // Age is rounded down to whole days. With a limit of 7, an issue 7.5 days old gives 7
            // and is deleted, while 6.9 days gives 6 and is kept. A timestamp in the future gives
            // a negative age and is kept.
            long days = (timeDate - issueDate) / millisecondsInADay;
            return days >= applicableDaysBeforeExpiry;
        }
    }
}
