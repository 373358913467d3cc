package app.cache.nav;

import android.app.Activity;

import com.trab.news.R;

/**
 * Whether this app opens an issue in the page view even when it has an article index; set by the
 * prefer_page_view resource.
 */
public final class ArticleViewPolicy {

    private ArticleViewPolicy() {
    }

    public static boolean prefersPageView(Activity activity) {
        return activity.getResources().getBoolean(R.bool.prefer_page_view);
    }
}
