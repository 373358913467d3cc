package app.reader.core.session;

/**
 * The article that the reader has selected, shared by the screens of one issue.
 */
public enum SelectionState {
    INSTANCE;

    private String selectedArticleId;

    public String getSelectedArticleId() {
        return selectedArticleId;
    }

    public void setSelectedArticleId(String articleId) {
        selectedArticleId = articleId;
    }
}
