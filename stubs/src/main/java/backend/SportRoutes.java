/*
 * Part of the stand-in backend (see BackendServer): the routes of the sport jobs. Recorded sports
 * (TuBu/uploadLog) and their certificates (TuBu/getMedal) are kept per user, and the totals
 * (TuBu/getData) and the medal list are computed from them; the 徒遇 list (TuBuLocus/*) is the
 * users who switched it on and reported where they walk. The hiking music, the sport community
 * and the treasure-hunt quizzes are the operator's records in resources backend/sport.json.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.LinkedHashSet;
import java.util.WeakHashMap;

final class SportRoutes {

    private static final int PAGE_SIZE = 10;
    private static final JsonObject OPERATOR = load();

    /** What the users sent, for one server's life. */
    private static final class SportData {
        final Map<String, List<Map<String, Object>>> sports = new HashMap<>();  // uid -> uploaded sports
        final Map<String, List<Map<String, Object>>> medals = new HashMap<>();  // uid -> certificates
        final Map<String, String> quiz = new HashMap<>();                       // uid -> xunbao_id asked
        final Set<String> answered = new LinkedHashSet<>();    // uid + "/" + xunbao_id answered
        final Set<String> located = new LinkedHashSet<>();     // uids that reported a position
        int lastId = 70000;
    }

    private static final Map<Store, SportData> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private SportRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("TuBu/uploadLog", SportRoutes::uploadLog);
        server.add("TuBu/getData", SportRoutes::totals);
        server.add("TuBu/getMedal", SportRoutes::addMedal);
        server.add("game/MedalList", SportRoutes::medals);
        server.add("game/delmedal", SportRoutes::delMedal);
        server.add("TuBuLocus/locusSwitch", SportRoutes::locusSwitch);
        server.add("TuBuLocus/upLocation", SportRoutes::upLocation);
        server.add("TuBuLocus/changeLocus", SportRoutes::changeLocus);
        server.add("TuBuLocus/locusUserList", SportRoutes::locusUsers);
        server.add("TuBuCircle/getMusicType", r -> Reply.ok("", page(list("music_types"), r)));
        server.add("TuBuCircle/getTypeInfo", SportRoutes::musicType);
        server.add("TuBuCircle/getMusicList", SportRoutes::musicList);
        server.add("game/xunbao_info", SportRoutes::question);
        server.add("game/submit_answer", SportRoutes::answer);
    }

    private static JsonObject load() {
        try (InputStream in = SportRoutes.class.getResourceAsStream("/backend/sport.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static SportData data(Request r) {
        return DATA.computeIfAbsent(r.store(), s -> new SportData());
    }

    /** Whether the user answered the quiz of the treasure point (an activity's xunbao_info.is_reply). */
    static boolean answered(Store store, String uid, String xunbaoId) {
        return DATA.computeIfAbsent(store, s -> new SportData()).answered.contains(uid + "/" + xunbaoId);
    }

    /** The users who are on the 徒遇 list and reported where they walk (the message centre's "near"). */
    static List<String> located(Store store) {
        List<String> out = new ArrayList<>();
        for (String uid : DATA.computeIfAbsent(store, s -> new SportData()).located) {
            Map<String, Object> user = store.userBy("uid", uid);
            if (user != null && Integer.valueOf(1).equals(user.get("locusStatus"))) {
                out.add(uid);
            }
        }
        return out;
    }

    private static List<JsonObject> list(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : OPERATOR.getAsJsonArray(kind)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static <T> List<T> page(List<T> all, Request r) {
        return Request.slice(all, r.page(), PAGE_SIZE);
    }

    private static double number(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- sports and certificates

    private static Object uploadLog(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Map<String, Object> sport = new LinkedHashMap<>();
        for (String key : new String[]{"event_id", "type", "distance", "duration", "start_time", "altitude", "circle_id"}) {
            sport.put(key, r.param(key));
        }
        data(r).sports.computeIfAbsent((String) user.get("uid"), k -> new ArrayList<>()).add(sport);
        return Reply.ok("上传成功", null);
    }

    /** The hiking distance (type 1) summed, the highest altitude climbed (type 2), the sport community. */
    private static Object totals(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        double distance = 0, altitude = 0;
        for (Map<String, Object> sport : data(r).sports.getOrDefault((String) user.get("uid"), List.of())) {
            if ("1".equals(sport.get("type"))) {
                distance += number(sport.get("distance"));
            } else if ("2".equals(sport.get("type"))) {
                altitude = Math.max(altitude, number(sport.get("altitude")));
            }
        }
        Map<String, Object> totals = new LinkedHashMap<>();
        totals.put("communityId", OPERATOR.get("sport_community_id").getAsInt());
        totals.put("isJoinCommunity", ParkCommunityMemberRoutes.isMember(r, "community/" + OPERATOR.get("sport_community_id").getAsInt()) ? 1 : 0);
        totals.put("outdoorDistance", String.format(Locale.ROOT, "%.2f", distance));
        totals.put("totalAltitude", String.format(Locale.ROOT, "%.1f", altitude));
        return Reply.ok("", totals);
    }

    private static Object addMedal(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        SportData data = data(r);
        Map<String, Object> medal = new LinkedHashMap<>();
        medal.put("id", String.valueOf(++data.lastId));
        medal.put("imgUrl", r.param("img"));
        medal.put("img", r.param("img"));
        medal.put("title", "3".equals(r.param("type")) ? "室内健走证书" : "徒步证书");
        medal.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        data.medals.computeIfAbsent((String) user.get("uid"), k -> new ArrayList<>()).add(0, medal);
        return Reply.ok("领取成功", null);
    }

    private static Object medals(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        return Reply.ok("", page(data(r).medals.getOrDefault((String) user.get("uid"), List.of()), r));
    }

    private static Object delMedal(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> medals = data(r).medals.getOrDefault((String) user.get("uid"), new ArrayList<>());
        return medals.removeIf(m -> r.param("id").equals(m.get("id"))) ? Reply.ok("已删除", null) : Reply.fail("400", "没有这条记录");
    }

    // ---- the 徒遇 list

    private static Object locusSwitch(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        boolean open = "1".equals(r.param("status"));
        user.put("locusStatus", open ? 1 : 0);
        return Reply.ok(open ? "已加入徒遇列表" : "已退出徒遇列表", null);
    }

    private static Object upLocation(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        data(r).located.add((String) user.get("uid"));
        user.put("locus_longitude", r.param("longitude"));
        user.put("locus_latitude", r.param("latitude"));
        if (!r.param("location").isEmpty() || !user.containsKey("locus_location")) {
            user.put("locus_location", r.param("location"));
        }
        return Reply.ok("", null);
    }

    private static Object changeLocus(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        user.put("locus_location", r.param("location"));
        return Reply.ok("修改成功", null);
    }

    /** The users on the list who reported a position, nearest to the asking user first. */
    private static Object locusUsers(Request r) {
        Map<String, Object> me = r.user();
        if (me == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String uid : data(r).located) {
            Map<String, Object> user = r.store().userBy("uid", uid);
            if (user == null || !Integer.valueOf(1).equals(user.get("locusStatus"))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", user.get("uid"));
            row.put("username", user.get("nickname"));
            row.put("avatar", user.get("avatar"));
            row.put("location", user.get("locus_location"));
            row.put("distance", String.format(Locale.ROOT, "%.2fkm", km(me, user)));
            rows.add(row);
        }
        rows.sort((a, b) -> Double.compare(number(((String) a.get("distance")).replace("km", "")),
                number(((String) b.get("distance")).replace("km", ""))));
        return Reply.ok("", page(rows, r));
    }

    /** Great-circle distance between two users' reported positions (0 when the asker has none). */
    private static double km(Map<String, Object> a, Map<String, Object> b) {
        if (!a.containsKey("locus_latitude")) {
            return 0;
        }
        double lat1 = Math.toRadians(number(a.get("locus_latitude"))), lat2 = Math.toRadians(number(b.get("locus_latitude")));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(number(b.get("locus_longitude")) - number(a.get("locus_longitude")));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    // ---- music

    private static Object musicType(Request r) {
        for (JsonObject type : list("music_types")) {
            if (type.get("type_id").getAsString().equals(r.param("type_id"))) {
                return Reply.ok("", type);
            }
        }
        return Reply.fail("404", "没有这个分类");
    }

    private static Object musicList(Request r) {
        List<JsonObject> songs = new ArrayList<>();
        for (JsonObject song : list("music")) {
            if (song.get("type_id").getAsString().equals(r.param("type_id"))) {
                songs.add(song);
            }
        }
        return Reply.ok("", page(songs, r));
    }

    // ---- treasure hunt

    private static JsonObject quiz(String id) {
        for (JsonObject q : list("treasure_questions")) {
            if (q.get("xunbao_id").getAsString().equals(id)) {
                return q;
            }
        }
        return null;
    }

    /** The quiz of a treasure point, without its answer; the point is remembered for submit_answer. */
    private static Object question(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        JsonObject q = quiz(r.param("xunbao_id"));
        if (q == null) {
            return Reply.fail("404", "没有这个寻宝点");
        }
        data(r).quiz.put((String) user.get("uid"), r.param("xunbao_id"));
        JsonObject shown = q.deepCopy();
        shown.remove("answer");
        shown.remove("prize");
        return Reply.ok("", shown);
    }

    private static Object answer(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        JsonObject q = quiz(data(r).quiz.getOrDefault((String) user.get("uid"), ""));
        if (q == null) {
            return Reply.fail("400", "请先获取题目");
        }
        boolean right = q.get("answer").getAsString().equals(r.param("answer"));
        data(r).answered.add(user.get("uid") + "/" + q.get("xunbao_id").getAsString());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("result", right ? 1 : 0);
        result.put("img", right ? q.get("prize").getAsString() : "");
        return Reply.ok("", result);
    }
}
