package app.notify;

/**
 * Called by Notifier.notifyDownloadRequested and registered through
 * NotifierSingleton.addDownloadRequestListener.
 */
public interface DownloadRequestListener {

    public void onDownloadRequested(String key);
}
