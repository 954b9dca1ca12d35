package app.json;

import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The app's static JSON helper over gson: every server reply is read through it. */
public final class JsonParser {

    public static JsonElement parse(String text) {
        // gson throws JsonSyntaxException on malformed text.
        return com.google.gson.JsonParser.parseString(text);
    }

    /**
     * Same as parse: arrays and primitives are returned too, not only objects.
     */
    public static JsonElement parseObject(String text) {
        return parse(text);
    }

    /** The value as text, or null when the key is missing or its value is JSON null. */
    public static String getString(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        if (e == null || e.isJsonNull()) return null;
        // Arrays and objects come back as their JSON text, e.g. [1,2] gives "[1,2]".
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static String getPropertyAsString(JsonObject obj, String key) {
        return getString(obj, key);
    }

    public static String encodeBytes(byte[] bytes) {
        // NO_WRAP keeps the result on one line with no line breaks.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
