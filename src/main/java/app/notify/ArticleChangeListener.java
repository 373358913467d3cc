package app.notify;

/**
 * The interface Article change listener.
 */
public interface ArticleChangeListener {
    /**
     * On article changed.
     *
     * @param key        the key
     * @param spanIndex the text span index
     */
    void onArticleChanged(String key, int spanIndex);
}
