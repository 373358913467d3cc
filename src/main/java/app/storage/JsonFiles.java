/*
 * Reads a whole file into a JSONObject and writes one back as compact text, with FileIo doing the
 * I/O.
 */
package app.storage;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonFiles
{
    public JsonFiles()
    {
    }

    public static JSONObject readJson(File file) throws JSONException
    {
        String data = FileIo.readText(file);
        return new JSONObject(data);
    }

    public static void writeJson(JSONObject object,File file)
    {
        FileIo.writeText(object.toString(),file);
    }
}
