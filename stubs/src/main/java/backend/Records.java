/*
 * Part of the stand-in backend (see BackendServer): what several route files
 * (SquareRoutes, ParkRoutes, ClubRoutes, NewsRoutes, FollowRoutes, LegacyMatchRoutes, ...) share:
 * the operator's records of a resource file as fresh maps, finding a record by a key, the time
 * stamp the app shows, and a signed-in user's name and avatar.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Records {

    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final Type MAP = new TypeToken<Map<String, Object>>() { }.getType();

    private final JsonObject records;

    private Records(JsonObject records) {
        this.records = records;
    }

    /** The records of resources backend/NAME. */
    static Records load(String name) {
        try (InputStream in = Records.class.getResourceAsStream("/backend/" + name)) {
            return new Records(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The records of one kind, as fresh maps (an empty list where there are none). */
    List<Map<String, Object>> list(String kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonElement found = records.get(kind);
        if (found != null && found.isJsonArray()) {
            for (JsonElement e : found.getAsJsonArray()) {
                list.add(GSON.fromJson(e, MAP));
            }
        }
        return list;
    }

    /** A record that is one object (a fresh map), or null. */
    Map<String, Object> object(String kind) {
        JsonElement found = records.get(kind);
        return found == null || !found.isJsonObject() ? null : GSON.fromJson(found, MAP);
    }

    /** The first record whose key has the value id (compared as text), or null. */
    static Map<String, Object> find(List<Map<String, Object>> records, String key, String id) {
        for (Map<String, Object> m : records) {
            if (String.valueOf(m.get(key)).equals(id)) {
                return m;
            }
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /** A field of the user with that uid ("" when there is no such user or field). */
    static String userField(Store store, String uid, String field) {
        Map<String, Object> user = store.userBy("uid", uid);
        return user == null || user.get(field) == null ? "" : String.valueOf(user.get(field));
    }

    /** The user's age in years from the birthday their profile keeps (user_birthday, yyyy-MM-dd); "" without one (or without a user). */
    static String age(Map<String, Object> user) {
        if (user == null) {
            return "";
        }
        try {
            return String.valueOf(Period.between(LocalDate.parse(String.valueOf(user.get("user_birthday"))), LocalDate.now()).getYears());
        } catch (DateTimeParseException e) {
            return "";
        }
    }

    /** An answer with code as the number 200 (the beans that read it as an Int) and data. */
    static Map<String, Object> numbered(Object data) {
        return Reply.of(200, "", data);
    }
}
