/*
 * Part of the stand-in backend (see BackendServer): one request as the routes read it. The app
 * sends its parameters as a query string (RxEasyHttp get, Retrofit @Query/@QueryMap) or as an
 * url-encoded form (RxEasyHttp post, Retrofit @Field/@FieldMap); both end up in params.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Request {

    public final String method;
    public final Map<String, String> params = new LinkedHashMap<>();
    private final Store store;

    private Request(String method, Store store) {
        this.method = method;
        this.store = store;
    }

    static Request read(HttpExchange exchange, Store store) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), store);
        request.decode(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                request.decode(body);
            }
        }
        return request;
    }

    private void decode(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The parameter, or "" when the app didn't send it. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public Store store() {
        return store;
    }

    /** The signed-in user whose token the request carries, or null. */
    public Map<String, Object> user() {
        return store.userByToken(param("token"));
    }

    /** The "page" parameter, counted from 1: 1 when it is missing or not a number. */
    public int page() {
        try {
            return Math.max(1, Integer.parseInt(param("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** The uid of the signed-in user, or "" when the request carries no valid token. */
    public String uid() {
        Map<String, Object> user = user();
        return user == null ? "" : String.valueOf(user.get("uid"));
    }

    /** Page {@code page} (from 1) of {@code size} rows of a list; empty past its end. */
    static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
