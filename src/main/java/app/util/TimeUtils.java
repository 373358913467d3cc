package app.util;

import java.util.Locale;

public final class TimeUtils {

    /** A duration in milliseconds as hours, minutes and seconds, e.g. 75,400 gives "00:01:15". */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
