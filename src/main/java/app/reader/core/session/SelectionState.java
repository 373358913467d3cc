package app.reader.core.session;

import app.article.Article;
import app.article.Issue;

import java.util.List;

/**
 * The reader's current selection: an article, with its section and its index within that section
 * in the issue last handed to setSelection.
 */
public enum SelectionState {
    INSTANCE;

    private Issue issue;
    private String selectedArticleId;

    /**
     * Applies the selection to the issue. A selected article that the issue holds stays selected;
     * otherwise the issue's current article is selected. Callers pass back getSelectedSection()
     * and getSelectedIndex(), which name the selected article already.
     */
    public void setSelection(Issue issue, String section, int index) {
        this.issue = issue;
        if (getSelectedArticle() == null && issue.getCurrentArticle() != null) {
            selectedArticleId = issue.getCurrentArticle().getArticleId();
        }
    }

    private Article getSelectedArticle() {
        if (issue == null || issue.getArchive() == null || selectedArticleId == null) {
            return null;
        }
        return issue.getArchive().findByArticleId(selectedArticleId);
    }

    public String getSelectedSection() {
        Article article = getSelectedArticle();
        return article == null ? null : article.getSection();
    }

    /**
     * The selected article's index within its section, or -1 when nothing is selected.
     */
    public int getSelectedIndex() {
        Article article = getSelectedArticle();
        if (article == null) {
            return -1;
        }
        List<Article> articles = issue.getArchive().getArticlesInSection(article.getSection());
        return articles == null ? -1 : articles.indexOf(article);
    }

    public void setSelectedArticleId(String articleId) {
        selectedArticleId = articleId;
    }

    public String getSelectedArticleId() {
        return selectedArticleId;
    }
}
