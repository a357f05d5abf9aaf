/*
 * Part of the stand-in backend (see BackendServer): the kinds of things a user can collect
 * (collection/getTypeList, the tabs of the collection screen), as the operator lists them in
 * resources backend/collection_and_run_types.json; the user's sport settings (TuBu/getRunSet,
 * TuBu/saveRunSet: run type 1 running or 2 walking, weight in kg), kept for one server's life, with
 * the run types offered (runTypes in collection_and_run_types.json).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class CollectionAndRunSetRoutes {

    private static final Type LIST = new TypeToken<List<Map<String, Object>>>() { }.getType();
    private static final Type MAP = new TypeToken<Map<String, Object>>() { }.getType();
    private static final JsonObject OPERATOR = load();

    /** uid -> the user's sport settings, for one server's life. */
    private static final Map<Store, Map<String, Map<String, Object>>> RUN_SETS = Collections.synchronizedMap(new WeakHashMap<>());

    private CollectionAndRunSetRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("collection/getTypeList", r -> r.user() == null ? Reply.signedOut()
                : Reply.ok("", new Gson().fromJson(OPERATOR.get("collectionTypes"), LIST)));
        server.add("TuBu/getRunSet", CollectionAndRunSetRoutes::runSet);
        server.add("TuBu/saveRunSet", CollectionAndRunSetRoutes::saveRunSet);
    }

    private static Map<String, Object> runSetOf(Request r) {
        String uid = String.valueOf(r.user().get("uid"));
        return RUN_SETS.computeIfAbsent(r.store(), s -> new HashMap<>()).computeIfAbsent(uid, u -> {
            Map<String, Object> set = new LinkedHashMap<>();
            set.put("uid", u);
            set.put("run_type", null);
            set.put("user_weight", null);
            return set;
        });
    }

    private static Object runSet(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_select", Map.of("run_type", new Gson().fromJson(OPERATOR.get("runTypes"), MAP)));
        data.put("user_set", runSetOf(r));
        return Reply.ok("", data);
    }

    private static Object saveRunSet(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        String type = r.param("run_type");
        String weight = r.param("user_weight");
        if (!type.equals("1") && !type.equals("2") || weight.isEmpty()) {
            return Reply.fail("400", "请选择运动形式和体重");
        }
        Map<String, Object> set = runSetOf(r);
        set.put("run_type", type);
        set.put("user_weight", weight);
        return Reply.ok("保存成功", null);
    }

    private static JsonObject load() {
        try (InputStream in = CollectionAndRunSetRoutes.class.getResourceAsStream("/backend/collection_and_run_types.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
