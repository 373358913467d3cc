package app.util;

import android.content.Context;

/**
 * Facts about the device the app runs on.
 */
public class DeviceInfo {

    /**
     * A tablet is a device whose smallest screen side is at least 600dp.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
