/*
 * Records that an article was viewed. It fixes the event type to "articleview" and keeps the
 * publication, article title, article id and time spent for ArticleViewEventJsonConverter to
 * serialize.
 */
package app.history;

public class ArticleViewEvent extends HistoryEvent {
    protected Publication publication;
    protected String articleTitle;
    protected String articleId;
    protected String timeSpent;

    public ArticleViewEvent(String eventId, EventTiming context, Publication publication, SessionInfo sessionInfo, String articleTitle, String articleId, String timeSpent) {
        super(eventId, "articleview", context);
        this.publication = publication;
        this.articleTitle = articleTitle;
        this.articleId = articleId;
        this.timeSpent = timeSpent;
    }

}
