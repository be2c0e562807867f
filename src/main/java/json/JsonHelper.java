package json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Null-safe reads of a Gson object: a missing member, or one of another shape, gives null, "" or
 * the default.
 */
public final class JsonHelper {
    private JsonHelper() {
    }

    public static JsonObject getJsonObject(JsonObject obj, String key) {
        JsonElement element = obj == null ? null : obj.get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public static JsonArray getJsonArray(JsonObject obj, String key) {
        JsonElement element = obj == null ? null : obj.get(key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }

    public static String getString(JsonObject obj, String key) {
        JsonElement element = obj == null ? null : obj.get(key);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : "";
    }

    public static int getInt(JsonObject obj, String key) {
        return getInt(obj, key, 0);
    }

    /** A value that is not a number, such as "12a", also gives the default. */
    public static int getInt(JsonObject obj, String key, int def) {
        JsonElement element = obj == null ? null : obj.get(key);
        try {
            return element != null && element.isJsonPrimitive() ? element.getAsInt() : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
