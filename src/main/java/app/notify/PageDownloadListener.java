package app.notify;

/**
 * Called by Notifier.notifyPageDownloaded and registered through NotifierSingleton.onSyncEvent.
 */
public interface PageDownloadListener {

    public void onPageDownloaded(String key, int pageIndex);
}
