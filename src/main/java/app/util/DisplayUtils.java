/*
 * Static helpers that convert dp to pixels, read the display's width and height, and report the
 * screen size class. The private constructor prevents instances.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

/**
 * Screen sizes and unit conversions.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(DisplayMetrics metrics, int dp) {
        // Rounds to the nearest pixel. For example, 5dp at density 1.5 is 7.5, which rounds to 8.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    public static int getScreenWidth(Display display) {
        // A fresh Point is filled on each call, so no state is kept between calls.
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public static int getScreenHeight(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * True on screens of the large or xlarge size class.
     */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
