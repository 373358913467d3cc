/*
 * Declares one registration method for each notification kind (issue finish, issue request,
 * article download, download failure, download request and page download), each taking its
 * matching listener type. It declares no way to remove a listener.
 */
package app.core;

import app.notify.ArticleDownloadListener;
import app.notify.DownloadFailureListener;
import app.notify.DownloadRequestListener;
import app.notify.IssueFinishListener;
import app.notify.IssueRequestListener;
import app.notify.PageDownloadListener;

/**
 * Registers each kind of download listener.
 */
public interface EventListener {
    void addIssueFinishListener(IssueFinishListener issueFinishListener);

    void addIssueRequestListener(IssueRequestListener issueRequestDisplayListener);

    void addArticleDownloadListener(ArticleDownloadListener articleDownloadListener);

    void addDownloadFailureListener(DownloadFailureListener downloadFailureListener);

    void addDownloadRequestListener(DownloadRequestListener downloadRequestListener);

    void addPageDownloadListener(PageDownloadListener pageDownloadListener);
}
