// Stand-in for the forum's server (and the other outside services): JSON helpers shared by the
// stand-in handlers. Answers are built as ordered maps and lists and written with gson.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Json {
    /** Keeps nulls (the app's parsers call getString on every key) and leaves '<', '&' as is. */
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    /** An ordered JSON object from key, value pairs: obj("result", 1, "message", "ok"). */
    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static List<Object> list() {
        return new ArrayList<>();
    }

    public static String write(Object value) {
        return GSON.toJson(value);
    }

    /** The object in text, or null when text is empty or not a JSON object. */
    public static JsonObject parseObject(String text) {
        try {
            JsonElement e = text == null ? null : JsonParser.parseString(text);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A member as an int, or fallback when absent or not a number. */
    public static int intOf(JsonObject o, String key, int fallback) {
        try {
            return o != null && o.has(key) ? o.get(key).getAsInt() : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
