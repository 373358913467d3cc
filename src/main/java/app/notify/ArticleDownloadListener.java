/*
 * Callback taking an issue key and article index, fired by Notifier.notifyArticleDownloaded.
 */
package app.notify;

public interface ArticleDownloadListener {

    public void onArticleDownloaded(String key, int index);
}
