package app.history;

/**
 * This class contains information about when an event happened: timestamp and orientation.
 */
public class EventTiming {
    public final String timestamp;
    public final String orientation;

    /**
     * rawTimestamp is accepted but not kept; only the last argument is stored as the timestamp.
     */
    public EventTiming(String rawTimestamp, String orientation, String timestamp) {
        this.orientation = orientation;
        this.timestamp = timestamp;
    }
}
