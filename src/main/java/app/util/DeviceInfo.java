package app.util;

import android.content.Context;
import android.content.res.Configuration;

import app.history.EventTiming;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Facts about the device the app runs on, and its side of a reading-history event.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * A tablet is a device whose smallest screen side is at least 600dp.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * When the event happened and how the device was held.
     */
    public static EventTiming getId(Context context) {
        String timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date());
        String orientation = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait";
        return new EventTiming(timestamp, orientation, timestamp);
    }
}
