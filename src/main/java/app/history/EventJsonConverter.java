package app.history;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts history items to json for storing them in the history.
 */
public interface EventJsonConverter {
    /**
     * @param historyItem     ; the item we'd like to convert to a json object.
     * @return                ; a json object from the historyItem passed.
     * @throws JSONException
     */
    public JSONObject toJson(HistoryItem historyItem) throws JSONException;
}
