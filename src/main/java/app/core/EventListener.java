package app.core;

import app.notify.ArticleDownloadListener;
import app.notify.DownloadFailureListener;
import app.notify.DownloadRequestListener;
import app.notify.IssueFinishListener;
import app.notify.IssueRequestListener;
import app.notify.PageDownloadListener;

/**
 * Method names do not match their parameter types, e.g. onSyncEvent takes a PageDownloadListener;
 * go by the parameter type.
 */
public interface EventListener {
    void onIssueEvent(IssueFinishListener issueFinishListener);

    void onCategoryEvent(IssueRequestListener issueRequestDisplayListener);

    void onPageEvent(ArticleDownloadListener articleDownloadListener);

    void onDownloadEvent(DownloadFailureListener downloadFailureListener);

    void onBookmarkEvent(DownloadRequestListener downloadRequestListener);

    void onSyncEvent(PageDownloadListener pageDownloadListener);
}
