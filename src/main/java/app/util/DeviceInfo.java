package app.util;

import android.content.Context;
import android.content.res.Configuration;

import app.history.EventTiming;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DeviceInfo {

    /** When and in which orientation the device is now, for a history event. */
    public static EventTiming getId(Context context) {
        Date now = new Date();
        String orientation = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait";
        String timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(now);
        return new EventTiming(String.valueOf(now.getTime()), orientation, timestamp);
    }
}
