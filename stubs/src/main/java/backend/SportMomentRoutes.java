/*
 * Part of the stand-in backend (see BackendServer): the sport moments feed and the user's list of
 * exposures.
 *
 * - The sport moments of a hiking circle (TuBu/square, newest first, 10 a page; recommend=1 keeps
 *   the recommended ones): the operator's moments ("squares" in resources
 *   backend/sport_moments.json) and what users post (TuBu/insertSquare); users like and unlike them
 *   (TuBu/likeSquareComment) and delete their own (TuBu/delSquare).
 * - My exposures (TuBu/MyExposureList, 10 a page): the exposure records of the signed-in user's
 *   circle posts, kept by the operator ("exposures" in sport_moments.json, owned by the poster's
 *   phone), and the exposures the user paid for in coins (ExposureRoutes.exposed).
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class SportMomentRoutes {

    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final Type MAP = new TypeToken<Map<String, Object>>() { }.getType();
    private static final JsonObject OPERATOR = load();

    /** The sport moments of one server's life: the operator's first, then what users posted. */
    static final class Data {
        final List<Map<String, Object>> squares = new ArrayList<>(); // newest first
        final Map<String, Set<String>> likes = new LinkedHashMap<>(); // tid -> uids
        int lastId = 90000;
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private SportMomentRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("TuBu/square", SportMomentRoutes::squares);
        server.add("TuBu/insertSquare", SportMomentRoutes::postSquare);
        server.add("TuBu/likeSquareComment", SportMomentRoutes::like);
        server.add("TuBu/delSquare", SportMomentRoutes::deleteSquare);
        server.add("TuBu/MyExposureList", SportMomentRoutes::myExposures);
    }

    private static JsonObject load() {
        try (InputStream in = SportMomentRoutes.class.getResourceAsStream("/backend/sport_moments.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The operator's records of one kind, as fresh maps. */
    private static List<Map<String, Object>> operator(String kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonElement records = OPERATOR.get(kind);
        if (records != null && records.isJsonArray()) {
            for (JsonElement e : records.getAsJsonArray()) {
                list.add(GSON.fromJson(e, MAP));
            }
        }
        return list;
    }

    static Data data(Request r) {
        return DATA.computeIfAbsent(r.store(), store -> {
            Data data = new Data();
            data.squares.addAll(operator("squares"));
            return data;
        });
    }

    private static int page(Request r) {
        return r.page();
    }

    private static <T> List<T> pageOf(List<T> all, int page) {
        return Request.slice(all, page, PAGE_SIZE);
    }

    private static String uid(Request r) {
        return r.uid();
    }

    /** A moment as the list shows it to the asking user: its like count and whether they like it. */
    static Map<String, Object> shown(Data data, Map<String, Object> square, String uid) {
        Map<String, Object> m = new LinkedHashMap<>(square);
        Set<String> likers = data.likes.getOrDefault((String) square.get("id"), Set.of());
        m.put("like_num", String.valueOf(likers.size()));
        m.put("userIsLike", likers.contains(uid) ? "1" : "0");
        return m;
    }

    private static Object squares(Request r) {
        Data data = data(r);
        String cid = r.param("cid");
        boolean recommended = "1".equals(r.param("recommend"));
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (data) {
            for (Map<String, Object> square : data.squares) {
                if (cid != null && !cid.isEmpty() && !cid.equals(square.get("cid"))) {
                    continue;
                }
                if (recommended && !"1".equals(square.get("recommend"))) {
                    continue;
                }
                list.add(shown(data, square, uid(r)));
            }
        }
        return Reply.of(200, "", pageOf(list, page(r)));
    }

    private static Object postSquare(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        String content = r.param("subject");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail("400", "请输入内容");
        }
        Data data = data(r);
        Map<String, Object> square = new LinkedHashMap<>();
        synchronized (data) {
            square.put("id", String.valueOf(++data.lastId));
            square.put("cid", r.param("cid") == null ? "" : r.param("cid"));
            square.put("uid", user.get("uid"));
            square.put("username", user.get("nickname"));
            square.put("avatar", user.get("avatar"));
            square.put("content", content);
            square.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            square.put("comment_num", "0");
            square.put("multimedia_type", 0);
            data.squares.add(0, square);
        }
        return Reply.ok("发布成功", Map.of("id", square.get("id")));
    }

    private static Object like(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Data data = data(r);
        String tid = r.param("tid");
        synchronized (data) {
            if (data.squares.stream().noneMatch(s -> s.get("id").equals(tid))) {
                return Reply.fail("400", "动态不存在");
            }
            Set<String> likers = data.likes.computeIfAbsent(tid, k -> new LinkedHashSet<>());
            boolean liked = likers.add(uid(r));
            if (!liked) {
                likers.remove(uid(r));
            } else {
                Map<String, Object> square = data.squares.stream().filter(s -> s.get("id").equals(tid)).findFirst().get();
                Notices.send(r.store(), String.valueOf(square.get("uid")), Notices.MOMENTS, r.user(), Map.of("message_square_type", 3,
                        "tid", tid, "subject", String.valueOf(square.get("content")), "likeNum", likers.size()));
            }
            return Reply.ok(liked ? "点赞成功" : "取消点赞", Map.of("like", String.valueOf(likers.size())));
        }
    }

    private static Object deleteSquare(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Data data = data(r);
        String tid = r.param("tid");
        synchronized (data) {
            boolean removed = data.squares.removeIf(s -> s.get("id").equals(tid) && uid(r).equals(s.get("uid")));
            return removed ? Reply.ok("删除成功", null) : Reply.fail("400", "只能删除自己的动态");
        }
    }

    private static Object myExposures(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> exposure : operator("exposures")) {
            if (user.get("phone").equals(exposure.remove("owner_phone"))) {
                exposure.put("uid", user.get("uid"));
                exposure.put("username", user.get("nickname"));
                exposure.put("avatar", user.get("avatar"));
                mine.add(exposure);
            }
        }
        ExposureRoutes.exposed(r, mine);
        return Reply.of(200, "", pageOf(mine, page(r)));
    }
}
