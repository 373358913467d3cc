/*
 * Common base for recorded events. It holds the id, type string and timing that the converters
 * write as event_id, event_type, orientation and timestamp.
 */
package app.history;

public abstract class HistoryEvent extends HistoryItem {
    protected String eventId;
    protected String eventType;
    protected EventTiming context;

    public HistoryEvent(String eventId, String eventType, EventTiming context) {
        this.eventId = eventId;
        this.eventType = eventType;
        this.context = context;
    }
}
