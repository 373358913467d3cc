package app.lib.core.tracking;

import android.util.Log;

/**
 * The app's usage log: each entry is one line such as "ArticleView &lt;issue&gt;/&lt;page&gt;".
 */
public enum AppLog {
    INSTANCE;

    private static final String TAG = "AppLog";

    public void log(String entry) {
        Log.i(TAG, entry);
    }
}
