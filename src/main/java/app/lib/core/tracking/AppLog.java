package app.lib.core.tracking;

import android.util.Log;

/**
 * The app's reading log: the pages and articles shown, written to the device log.
 */
public enum AppLog {
    INSTANCE;

    private static final String TAG = "AppLog";
    private boolean started;

    public void init() {
        started = true;
    }

    public void log(String message) {
        if (started) {
            Log.i(TAG, message);
        }
    }

    public void logPageView(int pageNumber, String pagePath, boolean portrait) {
        log(String.format("%s %d %s %s", "PageView", pageNumber, pagePath, portrait ? "portrait" : "landscape"));
    }
}
