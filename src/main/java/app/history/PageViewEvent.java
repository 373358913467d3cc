/*
 * A history event of type "pageview" that keeps only the viewed publication beyond the common
 * fields.
 */
package app.history;

public class PageViewEvent extends HistoryEvent {

    protected Publication publication;

    public PageViewEvent(String eventId, EventTiming context, Publication publication, SessionInfo sessionInfo) {
        super(eventId, "pageview", context);
        this.publication = publication;
    }

}
