package app.notify;

import app.core.EventListener;

/**
 * Enum singleton that turns EventListener callbacks into Notifier registrations. Each method only
 * adds the listener, and the parameter type, not the event name, picks the list.
 */
public enum NotifierSingleton implements EventListener {
    INSTANCE;

    @Override
    public void onBookmarkEvent(DownloadRequestListener listener) {
        Notifier.addDownloadRequestListener(listener);
    }

    @Override
    public void onCategoryEvent(IssueRequestListener listener) {
        Notifier.addIssueRequestListener(listener);
    }

    @Override
    public void onSyncEvent(PageDownloadListener listener) {
        Notifier.addPageListener(listener);
    }

    @Override
    public void onPageEvent(ArticleDownloadListener listener) {
        Notifier.addArticleDownloadListener(listener);
    }

    @Override
    public void onDownloadEvent(DownloadFailureListener listener) {
        Notifier.addFailureListener(listener);
    }

    @Override
    public void onIssueEvent(IssueFinishListener listener) {
        Notifier.addDownloadFinishedListener(listener);
    }
}
