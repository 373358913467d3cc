/*
 * Flattens a PageViewEvent into one JSON object with the same common and publication keys as the
 * article converter but no article fields. HistoryManager.record appends the result to its
 * elements array.
 */
package app.history;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Translator for the PageViewEvent.
 */
public class PageViewEventJsonConverter implements EventJsonConverter {
    @Override
    public JSONObject toJson(HistoryItem historyItem) throws JSONException {
        // Any HistoryItem that is not a PageViewEvent fails here with ClassCastException rather
        // than producing partial JSON.
        PageViewEvent historyEvent = (PageViewEvent) historyItem;
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("event_id", historyEvent.eventId);
        jsonObject.put("event_type", historyEvent.eventType);
        jsonObject.put("orientation", historyEvent.context.orientation);
        jsonObject.put("timestamp", historyEvent.context.timestamp);

        jsonObject.put("publication_name", historyEvent.publication.name);
        jsonObject.put("publication_date", historyEvent.publication.date);
        jsonObject.put("publication_url", historyEvent.publication.url);
        jsonObject.put("publication_id", historyEvent.publication.id);
        jsonObject.put("publication_directory", historyEvent.publication.directory);

        return jsonObject;
    }

}
