package app.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen size helpers.
 */
public class DisplayUtils {

    /**
     * True on screens of the large or xlarge size class.
     */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
