/*
 * Flattens an ArticleViewEvent into one JSON object. The common event fields come first, then five
 * publication fields, then the article title, id and time spent under the keys as written.
 */
package app.history;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts an article view event to a json Object.
 */
public class ArticleViewEventJsonConverter implements EventJsonConverter {
    @Override
    public JSONObject toJson(HistoryItem historyItem) throws JSONException {
        // The cast throws ClassCastException when handed any other HistoryItem, so callers must
        // pair this converter with ArticleViewEvent only.
        ArticleViewEvent historyEvent = (ArticleViewEvent) historyItem;
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("event_id", historyEvent.eventId);
        jsonObject.put("event_type", historyEvent.eventType);
        jsonObject.put("orientation", historyEvent.context.orientation);
        jsonObject.put("timestamp", historyEvent.context.timestamp);

        // A null publication makes these reads throw NullPointerException before any object is
        // returned.
        jsonObject.put("publication_name", historyEvent.publication.name);
        jsonObject.put("publication_date", historyEvent.publication.date);
        jsonObject.put("publication_url", historyEvent.publication.url);
        jsonObject.put("publication_id", historyEvent.publication.id);
        jsonObject.put("publication_directory", historyEvent.publication.directory);

        jsonObject.put("articletitle", historyEvent.articleTitle);
        jsonObject.put("articleid", historyEvent.articleId);
        jsonObject.put("timespent", historyEvent.timeSpent);

        return jsonObject;
    }

}
