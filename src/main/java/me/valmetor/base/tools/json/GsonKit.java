package me.valmetor.base.tools.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON to beans and back with one shared Gson.
 */
public final class GsonKit {
    private static final Gson GSON = new Gson();

    private GsonKit() {
    }

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }

    /** A JSON array as a list of plain values (strings, numbers, maps). */
    public static List<?> jsonToList(String json) {
        return GSON.fromJson(json, new TypeToken<List<Object>>() {
        }.getType());
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        List<T> list = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }

    /** A flat JSON object as a map of its values' texts. */
    public static Map<String, String> jsonToMap(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
