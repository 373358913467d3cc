package app.reader.core.session;

import app.article.Article;
import app.article.Issue;

import java.util.List;

/**
 * The reader's current selection: a section, the index of an article within it, and the article.
 */
public enum SelectionState {
    INSTANCE;

    private String selectedSection;
    private int selectedIndex;
    private String selectedArticleId;

    /**
     * Selects the article at index within the issue's section; an article that isn't there leaves
     * the selected article as it was.
     */
    public void setSelection(Issue issue, String section, int index) {
        selectedSection = section;
        selectedIndex = index;
        if (section != null && issue.getArchive() != null) {
            List<Article> articles = issue.getArchive().getArticlesInSection(section);
            if (articles != null && index >= 0 && index < articles.size()) {
                selectedArticleId = articles.get(index).getArticleId();
            }
        }
    }

    public String getSelectedSection() {
        return selectedSection;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedArticleId(String articleId) {
        selectedArticleId = articleId;
    }

    public String getSelectedArticleId() {
        return selectedArticleId;
    }
}
