package core.reader.app.cache.nav;

import android.content.Context;

import com.trab.news.R;

/**
 * Whether this app steers its readers from the page view to the article view; set by the
 * navigation_required resource.
 */
public final class NavigationHelper {

    private NavigationHelper() {
    }

    public static boolean isNavigationRequired(Context context) {
        return context.getResources().getBoolean(R.bool.navigation_required);
    }
}
