package app.notify;

/**
 * Called by Notifier.notifyPageDownloaded and registered through NotifierSingleton.addPageDownloadListener.
 */
public interface PageDownloadListener {

    public void onPageDownloaded(String key, int pageIndex);
}
