/*
 * Shows the callback's error dialog, with the issue's title and name before the message, on the UI
 * thread; nothing is shown once the activity is finishing.
 */
package com.valtalia.enews.activities.archive;

class ShowDownloadErrorRunnable implements Runnable
{
    final IssueCompletionListener listener;
    final String message;

    ShowDownloadErrorRunnable(IssueCompletionListener listener, String message)
    {
        this.listener = listener;
        this.message = message;
    }


    @Override
    public void run()
    {
        if (!listener.callback.activity.isFinishing())
        {
            listener.callback.showErrorDialog(listener.issue, message);
        }
    }
}
