/*
 * Part of the stand-in backend (see BackendServer): CP matching and the member club. A match
 * (cp/matchcp) pairs the signed-in user with another registered user of the other sex that they
 * were not matched with yet; a user who is no member gets one match a day (then 403, as the app
 * expects). A match or a recommended user the user keeps as an option (CpDraw/Optional) goes to the
 * "备选" list; one they dislike (CpDraw/refuse) leaves the lists and is not matched or recommended
 * to them again. The lists (CpDraw/cplist, moreList, cp/VIPcpList) and the recommendations
 * (recommend/recommend) are built from those matches and the registered users. The member club
 * (ClubVip/*) reads the club service kept on the account ("club_vip": level and counts left); only
 * a payment could set it, and the club order (pay/clubVipPay) stays unpaid, so nothing here makes
 * anyone a member. The operator's records (filter types, the club's texts) are in
 * resources backend/match.json.
 */
package backend;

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
import java.util.WeakHashMap;

public final class MatchRoutes {

    private static final int PAGE_SIZE = 10;
    private static final JsonObject OPERATOR = load();

    /** What the users did, for one server's life. */
    private static final class MatchData {
        final Map<String, List<Map<String, Object>>> matches = new HashMap<>();   // uid -> matched users
        final Map<String, List<String>> refused = new HashMap<>();                // uid -> users disliked (CpDraw/refuse)
        final List<Map<String, Object>> applies = new ArrayList<>();              // club applications
        final List<Map<String, Object>> orders = new ArrayList<>();               // unpaid club orders
        int lastId = 70000;
    }

    private static final Map<Store, MatchData> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private MatchRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("cp/getFavorType", r -> Reply.ok("", OPERATOR.get("filter_types")));
        server.add("cp/matchcp", MatchRoutes::match);
        server.add("cp/joincp", MatchRoutes::joinCp);
        server.add("CpDraw/cplist", r -> cpList(r, true));
        server.add("cp/VIPcpList", r -> cpList(r, page(r) == 1));
        server.add("CpDraw/moreList", MatchRoutes::moreList);
        server.add("recommend/recommend", MatchRoutes::recommend);
        server.add("recommend/addRecommendLog", r -> signedIn(r));
        server.add("CpDraw/delMate", r -> unmatch(r, r.param("cp_uid")));
        server.add("cp/delMate", r -> unmatch(r, r.param("cp_uid")));
        server.add("cp/del_mate", r -> unmatch(r, r.param("mate_id")));
        server.add("CpDraw/Optional", MatchRoutes::keepAsOption);
        server.add("CpDraw/refuse", MatchRoutes::refuse);
        // the member club
        server.add("ClubVip/UserClubVip", MatchRoutes::clubInfo);
        server.add("ClubVip/clubvipText", r -> Reply.ok("", Map.of("content",
                OPERATOR.getAsJsonObject("club_text").has(r.param("type")) ? OPERATOR.getAsJsonObject("club_text").get(r.param("type")).getAsString() : "")));
        server.add("ClubVip/getIsCpUser", MatchRoutes::isCpUser);
        server.add("ClubVip/clubApply", MatchRoutes::apply);
        server.add("pay/clubVipPay", MatchRoutes::order);
    }

    private static JsonObject load() {
        try (InputStream in = MatchRoutes.class.getResourceAsStream("/backend/match.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static MatchData data(Store store) {
        return DATA.computeIfAbsent(store, s -> new MatchData());
    }

    private static String uid(Map<String, Object> user) {
        return String.valueOf(user.get("uid"));
    }

    private static Object signedIn(Request r) {
        return r.user() == null ? Reply.signedOut() : Reply.ok("", null);
    }

    private static boolean isMember(Map<String, Object> user) {
        Object vip = user.get("cp_vip_info");
        return vip instanceof Map && "1".equals(((Map<?, ?>) vip).get("vip_status"));
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** The registered users other than [me], of the other sex where both sexes are known. */
    private static List<Map<String, Object>> others(Request r, Map<String, Object> me) {
        List<Map<String, Object>> list = new ArrayList<>();
        // the Store numbers its accounts from 10001 on and never removes one
        for (int id = 10001; ; id++) {
            Map<String, Object> u = r.store().userBy("uid", String.valueOf(id));
            if (u == null) {
                break;
            }
            if (uid(u).equals(uid(me))) {
                continue;
            }
            Object a = me.get("sex"), b = u.get("sex");
            if (a == null || b == null || !a.equals(b)) {
                list.add(u);
            }
        }
        return list;
    }

    private static Object match(Request r) {
        Map<String, Object> me = r.user();
        if (me == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> mine = data(r.store()).matches.computeIfAbsent(uid(me), k -> new ArrayList<>());
        long todays = mine.stream().filter(m -> String.valueOf(m.get("time")).startsWith(today())).count();
        if (!isMember(me) && todays >= OPERATOR.get("free_matches_per_day").getAsInt()) {
            return Map.of("code", "403", "msg", "您的今日筛选次数已用完", "uid", "0");
        }
        List<String> refused = data(r.store()).refused.getOrDefault(uid(me), List.of());
        for (Map<String, Object> u : others(r, me)) {
            if (mine.stream().noneMatch(m -> uid(u).equals(m.get("cp_uid"))) && !refused.contains(uid(u))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("cp_uid", uid(u));
                m.put("mate_id", String.valueOf(++data(r.store()).lastId));
                m.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
                mine.add(m);
                return Map.of("code", "200", "msg", "匹配成功", "uid", uid(u));
            }
        }
        return Map.of("code", "200", "msg", "", "uid", "0");
    }

    private static Object joinCp(Request r) {
        Map<String, Object> me = r.user();
        if (me == null) {
            return Reply.signedOut();
        }
        me.put("is_cp", "1");
        return Reply.ok("已加入约步匹配", null);
    }

    /** A matched user as a list row. */
    private static Map<String, Object> row(Request r, Map<String, Object> m) {
        Map<String, Object> u = r.store().userBy("uid", String.valueOf(m.get("cp_uid")));
        Map<String, Object> row = new LinkedHashMap<>(m);
        row.put("username", u == null ? "" : u.get("nickname"));
        row.put("avatar", u == null ? "" : u.get("avatar"));
        row.put("msg", "约步匹配");
        row.put("status", "1");
        return row;
    }

    /** The sections of my lists; empty past the first page. */
    private static Object cpList(Request r, boolean firstPage) {
        Map<String, Object> me = r.user();
        if (me == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> options = new ArrayList<>();
        if (firstPage) {
            for (Map<String, Object> m : data(r.store()).matches.getOrDefault(uid(me), List.of())) {
                (m.containsKey("option") ? options : rows).add(row(r, m));
            }
        }
        return Reply.ok("", List.of(Map.of("type", "cp_list", "title", "匹配结果", "list", rows),
                Map.of("type", "ready_list", "title", "备选", "list", options)));
    }

    private static Object moreList(Request r) {
        Map<String, Object> me = r.user();
        if (me == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        String type = r.param("list_type");
        for (Map<String, Object> m : data(r.store()).matches.getOrDefault(uid(me), List.of())) {
            if (type.equals(m.containsKey("option") ? "ready_list" : "cp_list")) {
                rows.add(row(r, m));
            }
        }
        return Reply.ok("", page(rows, r));
    }

    private static int page(Request r) {
        return r.page();
    }

    private static <T> List<T> page(List<T> all, Request r) {
        return Request.slice(all, r.page(), PAGE_SIZE);
    }

    private static Object recommend(Request r) {
        Map<String, Object> me = r.user();
        if (me == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> users = new ArrayList<>();
        List<String> refused = data(r.store()).refused.getOrDefault(uid(me), List.of());
        for (Map<String, Object> u : others(r, me)) {
            if (refused.contains(uid(u))) {
                continue;
            }
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("uid", uid(u));
            card.put("cp_uid", uid(u));
            card.put("username", u.get("nickname"));
            card.put("avatar", u.get("avatar"));
            card.put("sex", u.get("sex"));
            card.put("age", Records.age(u));
            card.put("city", u.getOrDefault("user_city", ""));
            card.put("user_height", u.getOrDefault("user_height", ""));
            users.add(card);
        }
        return Reply.ok("", page(users, r));
    }

    private static Object unmatch(Request r, String other) {
        Map<String, Object> me = r.user();
        if (me == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> mine = data(r.store()).matches.getOrDefault(uid(me), new ArrayList<>());
        mine.removeIf(m -> other.equals(m.get("cp_uid")) || other.equals(m.get("mate_id")));
        return Reply.ok("已删除", null);
    }

    /**
     * cp_uid: a matched user, or another registered user (a recommended card), is kept aside as an
     * option (the "备选" list); one kept from a card is no match of the day.
     */
    private static Object keepAsOption(Request r) {
        Map<String, Object> me = r.user();
        if (me == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> mine = data(r.store()).matches.computeIfAbsent(uid(me), k -> new ArrayList<>());
        for (Map<String, Object> m : mine) {
            if (r.param("cp_uid").equals(m.get("cp_uid"))) {
                m.put("option", "1");
                return Reply.ok("已加入备选", null);
            }
        }
        if (r.store().userBy("uid", r.param("cp_uid")) == null || r.param("cp_uid").equals(uid(me))) {
            return Reply.fail("400", "用户不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cp_uid", r.param("cp_uid"));
        m.put("mate_id", String.valueOf(++data(r.store()).lastId));
        m.put("option", "1");
        mine.add(m);
        return Reply.ok("已加入备选", null);
    }

    /** cp_uid: the user dislikes the match; it leaves their lists and is never matched with them again. */
    private static Object refuse(Request r) {
        Map<String, Object> me = r.user();
        if (me == null) {
            return Reply.signedOut();
        }
        String other = r.param("cp_uid");
        if (r.store().userBy("uid", other) == null) {
            return Reply.fail("400", "用户不存在");
        }
        data(r.store()).matches.getOrDefault(uid(me), new ArrayList<>()).removeIf(m -> other.equals(m.get("cp_uid")));
        List<String> refused = data(r.store()).refused.computeIfAbsent(uid(me), k -> new ArrayList<>());
        if (!refused.contains(other)) {
            refused.add(other);
        }
        return Reply.ok("", null);
    }

    /** The users [uid] was matched with (the message centre's "约步车友"); not the cards only kept as options. */
    static List<Map<String, Object>> matchesOf(Store store, String uid) {
        List<Map<String, Object>> list = new ArrayList<>(data(store).matches.getOrDefault(uid, List.of()));
        list.removeIf(m -> !m.containsKey("time"));
        return list;
    }

    // ---- the member club ----

    @SuppressWarnings("unchecked")
    private static Map<String, Object> club(Map<String, Object> me) {
        Object club = me.get("club_vip");
        return club instanceof Map ? (Map<String, Object>) club : null;
    }

    private static Object clubInfo(Request r) {
        Map<String, Object> me = r.user();
        if (me == null) {
            return Reply.signedOut();
        }
        Map<String, Object> club = club(me);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("avatar", me.get("avatar"));
        info.put("nickname", me.get("nickname"));
        info.put("vipType", club == null ? "0" : String.valueOf(club.get("level")));
        for (String count : new String[]{"offlineCount", "onlineCount", "pushCount"}) {
            info.put(count, club == null ? "0" : String.valueOf(club.getOrDefault(count, "0")));
        }
        return Reply.ok("", info);
    }

    private static Object isCpUser(Request r) {
        Map<String, Object> me = r.user();
        if (me == null) {
            return Reply.signedOut();
        }
        return Reply.ok("", Map.of("personInfo", "1".equals(me.get("checkUserDetails")) ? "1" : "0",
                "matchInfo", "1".equals(me.get("is_cp")) ? "1" : "0"));
    }

    /** type offline/online ("1"/"2") or push; content: what the member asks for. Spends one count. */
    private static Object apply(Request r) {
        Map<String, Object> me = r.user();
        if (me == null) {
            return Reply.signedOut();
        }
        Map<String, Object> club = club(me);
        String count = "2".equals(r.param("type")) || "online".equals(r.param("type")) ? "onlineCount"
                : "push".equals(r.param("type")) ? "pushCount" : "offlineCount";
        int left = club == null ? 0 : Integer.parseInt(String.valueOf(club.getOrDefault(count, "0")));
        if (left <= 0) {
            return Reply.fail("300", "您的会员服务次数已用完，请先开通或续费会员");
        }
        club.put(count, String.valueOf(left - 1));
        Map<String, Object> kept = new LinkedHashMap<>(r.params);
        kept.remove("token");
        kept.put("uid", uid(me));
        kept.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        data(r.store()).applies.add(kept);
        return Reply.ok("申请已提交", null);
    }

    /** A club order, to be paid with WeChat; no payment provider settles it here. */
    private static Object order(Request r) {
        Map<String, Object> me = r.user();
        if (me == null) {
            return Reply.signedOut();
        }
        MatchData data = data(r.store());
        String id = String.valueOf(++data.lastId);
        Map<String, Object> kept = new LinkedHashMap<>(r.params);
        kept.remove("token");
        kept.put("uid", uid(me));
        kept.put("order_id", id);
        kept.put("paid", false);
        data.orders.add(kept);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("appid", "stand-in");
        order.put("partnerid", "stand-in");
        order.put("prepayid", "order" + id);
        order.put("noncestr", id);
        order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.put("sign", "");
        return Reply.ok("", order);
    }

    /** The club applications made so far (ClubRoutes lists them). */
    static List<Map<String, Object>> applies(Store store) {
        return new ArrayList<>(data(store).applies);
    }

    /** The club orders made so far; none is ever paid. */
    public static List<Map<String, Object>> orders(Store store) {
        synchronized (store) {
            return new ArrayList<>(data(store).orders);
        }
    }
}
