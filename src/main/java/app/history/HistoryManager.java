package app.history;

import android.util.Log;

import app.storage.FileIo;
import app.storage.JsonFiles;
import app.storage.StorageManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The history manager keeps all recorded history events in one single json file
 * (history.json) and persists it on every addition.
 */
public class HistoryManager {
  private static final String TAG = HistoryManager.class.getName();

    /**
     * Set by load to the stored array or a new empty one, and appended to by add.
     */
    private JSONArray elements = null;
    private File historyFile;

    /**
     * Created and loaded once, under the class lock held by getInstance.
     */
    private static HistoryManager instance = null;

    /**
     * The history manager shouldn't be able to be instantiated multiple times.
     */
    private HistoryManager() {
        // Not allowed to be instantiated via public constructor!
    }

    /**
     * The one and only way to access this manager is through this
     * thread safe accessor.
     *
     * @return Singelton instance.
     */
    public synchronized static HistoryManager getInstance() {
        if (instance == null) {
            instance = new HistoryManager();
            // load runs inside the synchronized accessor, so the file is read at most once even
            // when first calls race.
            instance.load();
        }
        return instance;
    }


    /**
     * Loads the elements from history.json; starts with an empty list when the file
     * is missing or has no elements. Throws when the file can't be parsed.
     */
    private void load() {
        // The file location comes from StorageManager, so storage must be ready before the first
        // getInstance call.
        historyFile = StorageManager.getInstance().getStorageFile("history.json");

        if (historyFile.exists()) {
            JSONObject historyJSON;
            try {
               historyJSON = JsonFiles.readJson(historyFile);
                // A file without "elements" is treated like an empty history rather than an error.
                if (historyJSON.has("elements")) {
                    elements = historyJSON.getJSONArray("elements");
                }
            } catch (JSONException e) {
                // The raw file is logged before the failure propagates out of getInstance.
                Log.e(TAG, historyFile.getPath() + " : File contents that has JSONException : " + FileIo.readText(historyFile));
                throw new RuntimeException("Could not parse history.json from '" + historyFile.getPath() + "'", e);
            }
        }

        if (elements == null) {
            elements = new JSONArray();
        }
    }

    /**
     * Writes the elements to the history file.
     */
    private synchronized void save() {

        // The whole file is rewritten on every save, so the cost grows with the length of the
        // history.
        JSONObject jsonObject = new JSONObject();
        try {
            if (elements != null) {
                jsonObject.put("elements", elements);
            }
            JsonFiles.writeJson(jsonObject, historyFile);
        } catch (Exception e) {
            // Any write failure becomes an unchecked exception that reaches the caller of record.
            throw new RuntimeException("Could not persist '" + historyFile.getPath() + "'", e);
        }
    }

    /**
     * Adds a new historyItem event to the history manager.
     *
     * @param historyItem
     * @param translator
     */
    public void record(HistoryItem historyItem, EventJsonConverter translator) {
        // A conversion failure is only logged. The item is then dropped and nothing is written.
        JSONObject jsonObject = null;
        try {
            jsonObject = translator.toJson(historyItem);
        } catch (JSONException ex) {
            Log.e(TAG, "JSONException during conversion from reading history model to json object.", ex);
        }

        if (jsonObject != null) {
            // Append to the elements array and trigger persistence.
            elements.put(jsonObject);
            save();
        }
    }

    /**
     * Translates an event type to its event code.
     *
     * @param event ; the event type.
     * @return String representation of the event code, "-1" for unknown types.
     */
    public String getEventCode(String event) {
        // Two steps: type to index, then index to code in reverse order. For example,
        // "articleview" gives 0 and then "4", and "download" gives 3 and then "1". A null event
        // throws NullPointerException in the string switch.
        int eventCode;
        switch (event) {

            case "articleview":
                eventCode = 0;
                break;

            case "interstitialview":
                eventCode = 1;
                break;

            case "pageview":
                eventCode = 2;
                break;

            case "download":
                eventCode = 3;
                break;

            default:
                eventCode = -1;
                break;

        }

        switch (eventCode) {
            case 0: return "4";
            case 1: return  "3";
            case 2: return "2";
            case 3: return "1";
            default: return "-1";

        }
    }

}
