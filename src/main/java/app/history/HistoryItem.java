package app.history;

/**
 * Base type of the entries that can be recorded in the reading history.
 */
public abstract class HistoryItem {

}
