/*
 * Part of the stand-in backend (see BackendServer): the older home page's data (portal/home, which
 * HomeModel asks for): the animated picture and the banner's pages, the function menu (its rows
 * open the news list, courses, lives, one-to-one counselling, the club list, companions, events
 * and disordered events) and the event sections. They are the operator's records in resources
 * backend/oldhome.json ("img", "banner", "menu", "event").
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

final class OldHomeRoutes {

    private OldHomeRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("portal/home", r -> Reply.ok("", load()));
    }

    private static JsonObject load() {
        try (InputStream in = OldHomeRoutes.class.getResourceAsStream("/backend/oldhome.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
