/*
 * Thin wrappers over org.json: a check that a string parses as one JSON object, and typed reads
 * that give a default in place of an error.
 */
package libapp.util;

import org.json.JSONException;
import org.json.JSONObject;

class JsonUtils {

    static boolean isValidJsonObject(String json) {
        try {
            // The parsed object is thrown away; only the success or failure of parsing matters.
            new JSONObject(json);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    static String getString(JSONObject object, String key, String defaultValue) {
        // Gives defaultValue when the key is absent.
        return object.optString(key, defaultValue);
    }

    static int getInt(JSONObject object, String key, int defaultValue) {
        // Gives defaultValue when the key is absent or its value is not a number.
        return object.optInt(key, defaultValue);
    }
}
