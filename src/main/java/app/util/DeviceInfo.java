package app.util;

import android.content.Context;
import android.content.res.Configuration;

import app.history.EventTiming;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The device's side of a reading-history event: when it happened and how the device was held.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static EventTiming getId(Context context) {
        String timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date());
        String orientation = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait";
        return new EventTiming(timestamp, orientation, timestamp);
    }
}
