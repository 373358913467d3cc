/*
 * Turns Notifier events for one issue into progress, completion and failure callbacks on the
 * adapter's IssueDownloadListener. DownloadCallbackAdapter.onIssueReady registers it for page,
 * article and pair events. Finish and failure are registered either there or by
 * DownloadCompletionListener once the start page is ready. Every handler ignores events whose path
 * differs from this issue's base path, and a finish or failure removes it from all five Notifier
 * lists.
 */
package com.valtalia.enews.protocol.internal;

import app.article.DownloadStatus;
import app.article.Issue;
import app.data.AppError;
import app.notify.ArticleDownloadListener;
import app.notify.DownloadFailureListener;
import app.notify.IssueFinishListener;
import app.notify.Notifier;
import app.notify.PageDownloadListener;
import app.notify.PairListener;
import app.settings.AppSettings;

class DownloadProgressListener implements DownloadFailureListener, IssueFinishListener, PageDownloadListener, ArticleDownloadListener,PairListener {

    final Issue issue;
    final DownloadCallbackAdapter adapter;

    /**
     * Ratio at the last pair-driven report. It starts at 0.0 and only onPairReceived updates it,
     * so page and article reports never move the threshold.
     */
    private double lastProgress;


    DownloadProgressListener(DownloadCallbackAdapter adapter, Issue issue) {
        this.adapter = adapter;
        this.issue = issue;
        this.lastProgress = 0.0;
    }

    @Override
    public void onDownloadFinished(Issue issue) {
        // The final ratio is sent before onIssueComplete, and only after both calls does the
        // listener leave all five lists.
        if(issue.getBasePath().equals(this.issue.getBasePath())) {
            adapter.listener.onProgress(issue.getBasePath(), this.issue.getIssueStore().getRatio());
			adapter.listener.onIssueComplete(this.issue);
			Notifier.removeDownloadFinishedListener(this);
            Notifier.removeFailureListener(this);
            Notifier.removePageListener(this);
			Notifier.removePairListener(this);
            Notifier.removeArticleDownloadListener(this);

        }
    }

    @Override
    public void onPageDownloaded(String issuePath, int pageIndex) {
        // With the notification type set to Files, page and article events send no progress. Pair
        // events still report, throttled by lastProgress.
        if(!AppSettings.INSTANCE.getSettings().getDownloadNotificationType().equals("Files")) {
            if (issuePath.equals(this.issue.getBasePath())) {
                if (this.issue.getIssueStore().getType() == DownloadStatus.DOWNLOADING) {
                    adapter.listener.onProgress(issuePath, this.issue.getIssueStore().getRatio());
                }
            }
        }
    }

    @Override
    public void onPairReceived(String issuePath,String ratio) {
        if(issuePath.equals(this.issue.getBasePath())) {
            if(this.issue.getIssueStore().getType() == DownloadStatus.DOWNLOADING) {
                // Reports only when the ratio has grown by at least 2 since the last pair report.
                // From 0.0, a ratio of 1.5 is skipped while 2.3 is sent and stored, so the next
                // report needs 4.3 or more.
                if(this.issue.getIssueStore().getRatio() - lastProgress >= 2) {
                    lastProgress = this.issue.getIssueStore().getRatio();
                    adapter.listener.onProgress(issuePath, this.issue.getIssueStore().getRatio());
                }
            }
        }
    }


    @Override
    public void onDownloadFailedLegacy(String path, String message) {
        // Unregisters from every list before forwarding the failure, so this instance sends no
        // later progress or finish for the path.
        if(path.equals(issue.getBasePath())) {
            Notifier.removeDownloadFinishedListener(this);
            Notifier.removeFailureListener(this);
            Notifier.removePageListener(this);
            Notifier.removePairListener(this);
            Notifier.removeArticleDownloadListener(this);
            adapter.listener.onDownloadFailedLegacy(path, message);
        }
    }

    @Override
    public void onDownloadFailed(String path, AppError appError) {
        if(path.equals(issue.getBasePath())) {
            Notifier.removeDownloadFinishedListener(this);
            Notifier.removeFailureListener(this);
            Notifier.removePageListener(this);
            Notifier.removeArticleDownloadListener(this);
            Notifier.removePairListener(this);
            adapter.listener.onDownloadFailed(path, appError);
        }
    }

    @Override
    public void onArticleDownloaded(String path, int articleIndex) {
        if(!AppSettings.INSTANCE.getSettings().getDownloadNotificationType().equals("Files")) {
            if(path.equals(this.issue.getBasePath())) {
                if(this.issue.getIssueStore().getType() == DownloadStatus.DOWNLOADING) {
                    adapter.listener.onProgress(path, this.issue.getIssueStore().getRatio());
                }
            }
        }
    }
}
