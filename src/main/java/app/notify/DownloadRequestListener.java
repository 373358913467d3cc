package app.notify;

/**
 * Called by Notifier.notifyDownloadRequested and registered through
 * NotifierSingleton.onBookmarkEvent.
 */
public interface DownloadRequestListener {

    public void onDownloadRequested(String key);
}
