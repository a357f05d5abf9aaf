/*
 * Part of the stand-in backend (see BackendServer): the data it keeps. The operator's records
 * (releases, circles, courses, events, menus, banners, ...) come from resources backend/seed.json;
 * what the app sends (users, their tokens and sign-in codes, and the records later routes add)
 * is kept in memory for the server's life.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    private final JsonObject seed;
    private final List<Map<String, Object>> users = new ArrayList<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId = 10000;

    private Store(JsonObject seed) {
        this.seed = seed;
    }

    static Store fromSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The operator's records of one kind from the seed file (an empty list where it has none). */
    public synchronized JsonArray seed(String kind) {
        JsonElement records = seed.get(kind);
        return records == null ? new JsonArray() : records.getAsJsonArray();
    }

    // ---- users ----

    public synchronized Map<String, Object> userByPhone(String phone) {
        return find("phone", phone);
    }

    public synchronized Map<String, Object> userByToken(String token) {
        return token.isEmpty() ? null : find("token", token);
    }

    public synchronized Map<String, Object> userBy(String field, String value) {
        return value.isEmpty() ? null : find(field, value);
    }

    private Map<String, Object> find(String field, String value) {
        for (Map<String, Object> user : users) {
            if (value.equals(user.get(field))) {
                return user;
            }
        }
        return null;
    }

    /** The registered users, the first to register first (the records themselves). */
    public synchronized List<Map<String, Object>> users() {
        return new ArrayList<>(users);
    }

    /** A new account; its profile is incomplete (checkUserDetails "0") until the user fills it in. */
    public synchronized Map<String, Object> addUser(String phone, String nickname, String password) {
        String uid = String.valueOf(++lastId);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", uid);
        user.put("phone", phone);
        user.put("nickname", nickname);
        user.put("avatar", "");
        user.put("sex", "0");
        user.put("token", "");
        user.put("yx_accid", "toyu_" + uid);
        user.put("yx_token", hex(16));
        user.put("checkUserDetails", "0");
        users.add(user);
        setPassword(user, password);
        return user;
    }

    public synchronized void setPassword(Map<String, Object> user, String password) {
        passwords.put((String) user.get("uid"), password.isEmpty() ? null : hash(password));
    }

    public synchronized boolean passwordMatches(Map<String, Object> user, String password) {
        String stored = passwords.get((String) user.get("uid"));
        return stored != null && stored.equals(hash(password));
    }

    /** Signs the user in: a new token, which replaces the one of any earlier sign-in. */
    public synchronized String issueToken(Map<String, Object> user) {
        String token = hex(16);
        user.put("token", token);
        return token;
    }

    // ---- sign-in codes (the stand-in for the SMS gateway) ----

    /** Issues a new 6-digit code for the phone; it replaces any code issued before. */
    public synchronized String issueCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        return code;
    }

    /** The code last issued for the phone and not yet used, or null: what the SMS would have said. */
    public synchronized String issuedCode(String phone) {
        return codes.get(phone);
    }

    /** True, and the code is used up, when it is the one issued for the phone. */
    public synchronized boolean takeCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String hash(String password) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
