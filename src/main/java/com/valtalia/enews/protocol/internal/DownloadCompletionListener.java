package com.valtalia.enews.protocol.internal;

import app.article.Issue;
import app.data.AppError;
import app.notify.DownloadFailureListener;
import app.notify.DownloadReadyListener;
import app.notify.Notifier;

/**
 * Waits until this issue's start page is ready, then hands finish and failure tracking to the
 * adapter's DownloadProgressListener and removes itself. An earlier failure is forwarded through
 * that listener, which then unregisters too.
 */
class DownloadCompletionListener implements DownloadReadyListener, DownloadFailureListener {

    final DownloadCallbackAdapter adapter;
    final Issue issue;

    DownloadCompletionListener(DownloadCallbackAdapter adapter, Issue issue) {
        this.adapter = adapter;
        this.issue = issue;
    }

    @Override
    public void onDownloadFailedLegacy(String path, String message) {
        if (path.equals(issue.getBasePath())) {
            Notifier.removeFailureListener(this);
            Notifier.removeDownloadReadyListener(this);
            adapter.progressListener.onDownloadFailedLegacy(path, message);
        }
    }

    @Override
    public void onDownloadFailed(String path, AppError appError) {
        if (path.equals(issue.getBasePath())) {
            Notifier.removeFailureListener(this);
            Notifier.removeDownloadReadyListener(this);
            adapter.progressListener.onDownloadFailed(path, appError);
        }
    }

    @Override
    public void onDownloadReady(String path) {
        if (path.equals(issue.getBasePath())) {
            // Only finish and failure are registered here, for the listener that
            // DownloadCallbackAdapter.onIssueReady set up for page, article and pair events.
            Notifier.addDownloadFinishedListener(adapter.progressListener);
            Notifier.addFailureListener(adapter.progressListener);
            Notifier.removeFailureListener(this);
            Notifier.removeDownloadReadyListener(this);
            adapter.listener.onIssueStart(issue);
        }
    }
}
