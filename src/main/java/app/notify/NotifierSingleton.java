package app.notify;

import app.core.EventListener;

/**
 * Enum singleton that turns EventListener callbacks into Notifier registrations. Each method only
 * adds the listener to the Notifier's list for its type.
 */
public enum NotifierSingleton implements EventListener {
    INSTANCE;

    @Override
    public void addDownloadRequestListener(DownloadRequestListener listener) {
        Notifier.addDownloadRequestListener(listener);
    }

    @Override
    public void addIssueRequestListener(IssueRequestListener listener) {
        Notifier.addIssueRequestListener(listener);
    }

    @Override
    public void addPageDownloadListener(PageDownloadListener listener) {
        Notifier.addPageListener(listener);
    }

    @Override
    public void addArticleDownloadListener(ArticleDownloadListener listener) {
        Notifier.addArticleDownloadListener(listener);
    }

    @Override
    public void addDownloadFailureListener(DownloadFailureListener listener) {
        Notifier.addFailureListener(listener);
    }

    @Override
    public void addIssueFinishListener(IssueFinishListener listener) {
        Notifier.addDownloadFinishedListener(listener);
    }
}
