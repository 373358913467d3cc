/*
 * Callback fired by Notifier.notifyDownloadReady with the issue's key.
 */
package app.notify;

public interface DownloadReadyListener {

    public void onDownloadReady(String key);
}
