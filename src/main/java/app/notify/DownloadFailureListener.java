package app.notify;

import app.data.AppError;

/**
 * Implement both methods; each Notifier failure notification uses only one of them.
 */
public interface DownloadFailureListener {

    /**
     * Called when an issue download fails.
     */
    public void onDownloadFailed(String key, AppError error);
    /**
     * Legacy variant that passes the failure detail as a string.
     */
    @Deprecated
    public void onDownloadFailedLegacy(String key, String detail);
}
