/*
 * Watches one issue, matched by base path, after it has been opened, and removes itself from both
 * Notifier lists on the first matching finish or legacy failure; events for other issues are
 * ignored. A matching failure also posts the callback's error dialog to the UI thread.
 */
package com.valtalia.enews.activities.archive;

import app.article.Issue;
import app.notify.DownloadFailureListener;
import app.notify.IssueFinishListener;
import app.notify.Notifier;
import app.data.AppError;

class IssueCompletionListener implements DownloadFailureListener, IssueFinishListener
{
    final BookmarkDownloadCallback callback;
    final Issue issue;

    IssueCompletionListener(BookmarkDownloadCallback callback, Issue issue)
    {
        this.callback = callback;
        this.issue = issue;
    }


    @Override
    public void onDownloadFinished(Issue completed)
    {
        String issueId = completed.getBasePath();
        if (issueId.equals(issue.getBasePath()))
        {
            Notifier.removeDownloadFinishedListener(this);
            Notifier.removeFailureListener(this);
        }
    }

    @Override
    public void onDownloadFailedLegacy(String issueId, String message) {
        if (issueId.equals(issue.getBasePath()))
        {
            Notifier.removeDownloadFinishedListener(this);
            Notifier.removeFailureListener(this);
            callback.activity.runOnUiThread(new ShowDownloadErrorRunnable(this, message));
        }

    }

    /**
     * Failures reported through this variant are ignored, so only the legacy callback unregisters
     * on failure.
     */
    @Override
    public void onDownloadFailed(String s, AppError error) {

    }
}
