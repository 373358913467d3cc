package app.preferences;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The reader's stored preferences.
 */
public final class PreferenceStore {

    /**
     * The stored portal URL, or a text holding "<portal url preference not read>" when none is
     * stored.
     */
    public static String getPortalUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("portal_url", "<portal url preference not read>");
    }
}
