package app.share;

import android.content.Context;

/**
 * Handler for sharing content on one share target.
 */
public interface ShareHandler {
    /**
     * Shares content on the target this handler stands for.
     *
     * @param title   The title of the shared content
     * @param subject The subject of the share
     * @param comment The comment of the share
     * @param url     The link that is shared
     */
    public void share(Context context, String title, String subject, String comment, String url);
}
