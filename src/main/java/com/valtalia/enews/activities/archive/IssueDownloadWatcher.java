/*
 * Waits for one issue, matched by base path, to become ready or fail after its first page was
 * found invalid. Ready swaps this watcher for an IssueCompletionListener and opens the issue on
 * the UI thread; a legacy failure shows the failure. Either outcome removes it from both Notifier
 * lists.
 */
package com.valtalia.enews.activities.archive;

import app.article.Issue;
import app.notify.DownloadFailureListener;
import app.notify.DownloadReadyListener;
import app.notify.Notifier;
import app.data.AppError;

class IssueDownloadWatcher implements DownloadReadyListener, DownloadFailureListener
{
    final BookmarkDownloadCallback callback;
    final Issue issue;

    IssueDownloadWatcher(BookmarkDownloadCallback callback, Issue issue)
    {
        this.callback = callback;
        this.issue = issue;
    }


    @Override
    public void onDownloadFailedLegacy(String issueId, String message)
    {
        if (issueId.equals(issue.getBasePath()))
        {
            Notifier.removeFailureListener(this);
            Notifier.removeDownloadReadyListener(this);
            callback.activity.runOnUiThread(new ShowFailureRunnable(this, message));
        }
    }


    @Override
    public void onDownloadReady(String issueId) {
        if (issueId.equals(issue.getBasePath()))
        {
            // The completion listener is added before this watcher is removed, so the issue keeps
            // a registered failure listener between the two steps.
            IssueCompletionListener listener = new IssueCompletionListener(callback, issue);
            Notifier.addDownloadFinishedListener(listener);
            Notifier.addFailureListener(listener);
            Notifier.removeFailureListener(this);
            Notifier.removeDownloadReadyListener(this);
            callback.activity.runOnUiThread(new OpenDownloadedIssueRunnable(this));
        }
    }

    @Override
    public void onDownloadFailed(String s, AppError error) {

    }
}
