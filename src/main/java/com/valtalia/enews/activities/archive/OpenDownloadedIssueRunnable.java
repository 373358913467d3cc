/*
 * Opens the readied issue through the watcher's callback on the UI thread, unless the activity is
 * already finishing.
 */
package com.valtalia.enews.activities.archive;

class OpenDownloadedIssueRunnable implements Runnable
{
    final IssueDownloadWatcher watcher;


    OpenDownloadedIssueRunnable(IssueDownloadWatcher watcher)
    {
        this.watcher = watcher;
    }


    @Override
    public void run()
    {
        if (!watcher.callback.activity.isFinishing())
        {
            watcher.callback.openIssue(watcher.issue);
        }
    }
}
