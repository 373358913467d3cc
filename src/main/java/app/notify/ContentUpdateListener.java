package app.notify;

import app.history.ArticleViewEvent;

/**
 * Called by Notifier.notifyContentUpdate on the notifying thread, without logging.
 */
public interface ContentUpdateListener {

    /**
     * On content update.
     *
     * @param articleViewEvent the event for which the content view was updated
     */
    void onContentUpdate(ArticleViewEvent articleViewEvent);
}
