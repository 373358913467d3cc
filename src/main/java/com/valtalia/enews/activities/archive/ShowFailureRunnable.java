/*
 * Runs the callback's showFailure on the UI thread, which dismisses the progress dialog first;
 * skipped if the activity is already finishing.
 */
package com.valtalia.enews.activities.archive;

class ShowFailureRunnable implements Runnable
{
    final IssueDownloadWatcher watcher;
    final String message;

    ShowFailureRunnable(IssueDownloadWatcher watcher, String message)
    {
        this.watcher = watcher;
        this.message = message;
    }


    @Override
    public void run()
    {
        if (!watcher.callback.activity.isFinishing())
        {
            watcher.callback.showFailure(message);
        }
    }
}
