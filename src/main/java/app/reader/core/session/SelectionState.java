package app.reader.core.session;

import app.article.Article;
import app.article.ArticleRepository;
import app.article.Issue;

import java.util.List;

/**
 * The article selected in the article view: its section, its index in that section and its id.
 * It lives as long as the process, so a screen that returns shows the same article.
 */
public enum SelectionState {
    INSTANCE;

    private Issue issue;
    private String selectedSection;
    private int selectedIndex = -1;
    private String selectedArticleId;

    /**
     * Selects the article at index in section of the issue's article archive and makes it the
     * issue's current article; a section or index the archive lacks leaves the selection as is.
     */
    public void setSelection(Issue issue, String section, int index) {
        this.issue = issue;
        ArticleRepository archive = issue.getArchive();
        List<Article> articles = archive == null || section == null ? null : archive.getArticlesInSection(section);
        if (articles != null && index >= 0 && index < articles.size()) {
            setSelectedArticleId(articles.get(index).getArticleId());
            issue.changeArticle(issue.findArticle(selectedArticleId));
        }
    }

    /** Selects the article and, through the archive of the last issue given, its section and index. */
    public void setSelectedArticleId(String articleId) {
        selectedArticleId = articleId;
        ArticleRepository archive = issue == null ? null : issue.getArchive();
        if (archive != null && archive.findByArticleId(articleId) != null) {
            selectedSection = archive.getSectionOfArticle(articleId);
            selectedIndex = archive.getIndexInSection(articleId);
        }
    }

    public String getSelectedArticleId() {
        return selectedArticleId;
    }

    public String getSelectedSection() {
        return selectedSection;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
