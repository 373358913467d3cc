/*
 * Forwards each ProtocolListener callback to an IssueDownloadListener and, once an issue is ready,
 * registers Notifier listeners that report its progress and outcome. onIssueStart fires at once if
 * the start page is already valid. Otherwise a DownloadCompletionListener holds it back until the
 * download-ready event for that page.
 */
package com.valtalia.enews.protocol.internal;

import android.util.Log;

import app.article.Issue;
import app.data.AppError;
import app.notify.Notifier;

class DownloadCallbackAdapter implements ProtocolListener {

    final IssueDownloadListener listener;
    final int startPage;
    /**
     * Null until onIssueReady runs. DownloadCompletionListener reads it, so it must be set before
     * that listener is registered, which the order below ensures.
     */
    DownloadProgressListener progressListener;

    DownloadCallbackAdapter(IssueManager repository, IssueDownloadListener listener, int startPage) {
        this.listener = listener;
        this.startPage = startPage;
    }

    @Override
    public void onFailure(String message) {
        listener.onFailure(message);
    }

    @Override
    public void onDownloadRequested(String path) {
        listener.onDownloadRequested(path);
    }

    @Override
    public void onIssueReady(Issue issue) {
        listener.onIssueReady(issue);

        // The same instance gets finish and failure once the start page is ready, so it leaves
        // the page, article and pair lists when the download ends.
        progressListener = new DownloadProgressListener(this, issue);
        Notifier.addPageListener(progressListener);
        Notifier.addArticleDownloadListener(progressListener);
        Notifier.addPairListener(progressListener);

        if(issue.isPageValid(startPage)) {
            listener.onIssueStart(issue);
            Notifier.addDownloadFinishedListener(progressListener);
            Notifier.addFailureListener(progressListener);
        } else {
            // Its download-ready event comes from IssueManager's IssueDownloadNotifier, once the
            // page at the same startPage that downloadPages passed on has arrived.
            DownloadCompletionListener l = new DownloadCompletionListener(this, issue);
            Notifier.addFailureListener(l);
            Notifier.addDownloadReadyListener(l);
            Log.d("IssueManager", "setting up downloading issue id:" + issue.getBasePath());
        }
    }

    @Override
    public void onIssueRequested(Issue issue) {
        listener.onIssueRequested(issue);
    }

    @Override
    public void onError(AppError appError) {
        listener.onError(appError);
    }
}
