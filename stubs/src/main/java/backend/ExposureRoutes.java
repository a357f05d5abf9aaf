/*
 * Part of the stand-in backend (see BackendServer): a personal circle's activities and members,
 * its promotion, and real-name verification.
 *
 * - Activities of a personal circle (SelfCircle/initiateEvent, SelfCircle/CircleEventList,
 *   SelfCircle/EventInfo): a member or the owner of the circle posts one (title, subject, place,
 *   phone, start and end in seconds, its pictures as a JSON array); they are kept with the
 *   companion activities (EventRoutes), so signing up, leaving, editing and deleting go through
 *   the EventWall routes there.
 * - Members of a personal circle (SelfCircle/CircleUserList): its owner, then who joined it
 *   (PersonalCircleRoutes).
 * - Promotion (SelfCircle/CirclePromotionList): the user's own circles with their promotion state,
 *   offered ("我要推广", notice_status 2) until one is paid for in coins (YueBu/MatchGoldPay,
 *   MomentRoutes), then 审核中 (0) with the number of users bought.
 *   SelfCircle/PromotionSquareList: the user's own personal-circle posts (what they left in their
 *   own circles), offered (2) until paid for, then 审核中 (0), and the promoted circle posts the
 *   operator keeps for a poster ("promotions" in resources backend/exposure.json, by the poster's
 *   phone), a paid one 审核中.
 *   Exposures paid the same way (66 a personal circle's post, 77 a square moment, 88 a circle post)
 *   join the user's exposure list (TuBu/MyExposureList, SportMomentRoutes) as 审核中.
 * - Real-name verification (user/getFaceId, user/faceResult): a name and ID number open a face
 *   check order; whether the face check passed is the verification service's to say, and it tells
 *   this server nothing, so an order is answered as passed only for a user whose account is
 *   verified already ("is_face_validate" 1).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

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
import java.util.UUID;
import java.util.WeakHashMap;

final class ExposureRoutes {

    private static final int PAGE_SIZE = 10;
    private static final JsonObject OPERATOR = load();

    /** Face check orders of one server: order number -> uid. */
    private static final Map<Store, Map<String, String>> ORDERS = Collections.synchronizedMap(new WeakHashMap<>());

    /** Promotions paid for in coins, of one server: business type + "-" + id -> uid, num, addtime. */
    private static final Map<Store, Map<String, Map<String, Object>>> PROMOTIONS = Collections.synchronizedMap(new WeakHashMap<>());

    private ExposureRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("SelfCircle/initiateEvent", ExposureRoutes::postActivity);
        server.add("SelfCircle/CircleEventList", ExposureRoutes::activities);
        server.add("SelfCircle/EventInfo", ExposureRoutes::activity);
        server.add("SelfCircle/CircleUserList", ExposureRoutes::members);
        server.add("SelfCircle/CirclePromotionList", ExposureRoutes::promotionList);
        server.add("SelfCircle/PromotionSquareList", ExposureRoutes::promotedPosts);
        server.add("user/getFaceId", ExposureRoutes::faceOrder);
        server.add("user/faceResult", ExposureRoutes::faceResult);
    }

    private static JsonObject load() {
        try (InputStream in = ExposureRoutes.class.getResourceAsStream("/backend/exposure.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String uid(Request r) {
        return r.uid();
    }

    private static int page(Request r) {
        return r.page();
    }

    private static <T> List<T> pageOf(List<T> all, int page) {
        return Request.slice(all, page, PAGE_SIZE);
    }

    private static String time(String seconds) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** The pictures' URLs, comma-joined as EventRoutes keeps them. */
    private static String pictures(String json) {
        try {
            String[] urls = new Gson().fromJson(json, String[].class);
            return urls == null ? "" : String.join(",", urls);
        } catch (JsonSyntaxException e) {
            return "";
        }
    }

    // ------------------------------------------------------------------ activities

    private static Object postActivity(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) return Reply.signedOut();
        Map<String, Object> circle = PersonalCircleRoutes.circle(r, r.param("cid"));
        if (circle == null) return Reply.fail("404", "圈子不存在");
        if (!Integer.valueOf(1).equals(circle.get("is_join")) && !"1".equals(circle.get("is_self"))) {
            return Reply.fail("403", "加入圈子后才能发布活动");
        }
        if (r.param("title").isEmpty()) return Reply.fail("400", "请填写活动标题");
        String start = time(r.param("starttime"));
        String end = time(r.param("endtime"));
        if (start.isEmpty() || end.isEmpty() || end.compareTo(start) < 0) return Reply.fail("400", "请选择活动时间");
        EventRoutes.EventData events = EventRoutes.data(r.store());
        Map<String, Object> act = new LinkedHashMap<>();
        act.put("tid", events.nextId());
        act.put("uid", user.get("uid"));
        act.put("cid", r.param("cid"));
        act.put("members", new ArrayList<String>());
        act.put("title", r.param("title"));
        act.put("subject", r.param("subject"));
        act.put("place", r.param("place"));
        act.put("city", r.param("place"));
        act.put("starttime", start);
        act.put("endtime", end);
        act.put("img", pictures(r.param("img")));
        act.put("phone", r.param("phone"));
        act.put("viewnum", "0");
        synchronized (EventRoutes.class) {
            events.acts.add(0, act);
        }
        return Reply.ok("发布成功", null);
    }

    private static Object activities(Request r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> act : new ArrayList<>(EventRoutes.data(r.store()).acts)) {
            if (r.param("cid").equals(act.get("cid"))) list.add(EventRoutes.yuebanAct(r, act));
        }
        return Reply.ok("", pageOf(list, page(r)));
    }

    private static Object activity(Request r) {
        Map<String, Object> act = EventRoutes.act(r.store(), r.param("tid"));
        if (act == null) return Reply.fail("400", "活动已删除");
        return Reply.ok("", EventRoutes.yuebanAct(r, act));
    }

    // ------------------------------------------------------------------ members

    private static Object members(Request r) {
        Map<String, Object> circle = PersonalCircleRoutes.circle(r, r.param("cid"));
        if (circle == null) return Reply.fail("404", "圈子不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> owner = member(r, (String) circle.get("uid"));
        if ("".equals(owner.get("username"))) {
            // an owner of the operator's circles, known by the circle's record
            for (String key : new String[] {"username", "avatar", "sex", "age"}) owner.put(key, String.valueOf(circle.get(key)));
        }
        list.add(owner);
        PersonalCircleRoutes.Data data = PersonalCircleRoutes.data(r);
        synchronized (data) {
            for (String key : data.memberships) {
                String[] uidAndCid = key.split("/");
                if (uidAndCid[1].equals(r.param("cid")) && !uidAndCid[0].equals(circle.get("uid"))) {
                    list.add(member(r, uidAndCid[0]));
                }
            }
        }
        return Reply.ok("", pageOf(list, page(r)));
    }

    private static Map<String, Object> member(Request r, String uid) {
        Map<String, Object> card = EventRoutes.userCard(r.store(), uid);
        card.put("age", String.valueOf(card.get("age")));
        card.put("sex", String.valueOf(card.get("sex")));
        card.put("time", "");
        return card;
    }

    // ------------------------------------------------------------------ promotion

    private static Object promotionList(Request r) {
        if (r.user() == null) return Reply.signedOut();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : new ArrayList<>(PersonalCircleRoutes.data(r).circles)) {
            if (!uid(r).equals(c.get("uid"))) continue;
            if (!r.param("cid").isEmpty() && !r.param("cid").equals(c.get("cid"))) continue;
            Map<String, Object> row = PersonalCircleRoutes.circle(r, (String) c.get("cid"));
            Map<String, Object> paid = promotions(r.store()).get("99-" + c.get("cid"));
            row.put("notice_status", paid == null ? 2 : 0);
            row.put("msg", paid == null ? "我要推广" : "审核中");
            row.put("num", paid == null ? "0" : paid.get("num"));
            list.add(row);
        }
        return Reply.of(200, "", pageOf(list, page(r)));
    }

    private static Object promotedPosts(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) return Reply.signedOut();
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> post : myCirclePosts(r)) {
            Map<String, Object> paid = promotions(r.store()).get("99-" + post.get("tid"));
            post.put("notice_status", paid == null ? 2 : 0);
            post.put("num", paid == null ? "0" : paid.get("num"));
            mine.add(post);
        }
        for (JsonElement e : OPERATOR.getAsJsonArray("promotions")) {
            JsonObject post = e.getAsJsonObject().deepCopy();
            if (!user.get("phone").equals(post.remove("owner_phone").getAsString())) continue;
            post.addProperty("uid", (String) user.get("uid"));
            post.addProperty("username", (String) user.get("nickname"));
            post.addProperty("avatar", (String) user.get("avatar"));
            Map<String, Object> paid = promotions(r.store()).get("99-" + post.get("tid").getAsString());
            if (paid != null) {
                post.addProperty("notice_status", 0);
                post.addProperty("num", (String) paid.get("num"));
            }
            mine.add(post);
        }
        return Reply.of(200, "", pageOf(mine, page(r)));
    }

    /** The signed-in user's own posts of personal circles (PersonalCircleRoutes.ownerPosts). */
    private static List<Map<String, Object>> myCirclePosts(Request r) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> post : PersonalCircleRoutes.ownerPosts(r)) {
            if (uid(r).equals(post.get("uid"))) mine.add(post);
        }
        return mine;
    }

    private static Map<String, Map<String, Object>> promotions(Store store) {
        return PROMOTIONS.computeIfAbsent(store, s -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /**
     * Keeps a coin-paid promotion of number users: type 99 the user's own personal circle or
     * promoted circle post (id), 66, 77 and 88 an exposure of the post or moment id. Null when kept,
     * else the refusal.
     */
    static Map<String, Object> promote(Request r, String type, String id, int number) {
        Map<String, Object> user = r.user();
        boolean known = List.of("66", "77", "88").contains(type);
        if ("99".equals(type)) {
            Map<String, Object> circle = PersonalCircleRoutes.circle(r, id);
            known = circle != null && "1".equals(circle.get("is_self")) || Records.find(myCirclePosts(r), "tid", id) != null;
            for (JsonElement e : OPERATOR.getAsJsonArray("promotions")) {
                JsonObject post = e.getAsJsonObject();
                known |= id.equals(post.get("tid").getAsString()) && user.get("phone").equals(post.get("owner_phone").getAsString());
            }
        }
        if (!known) return Reply.fail("400", "推广内容不存在");
        Map<String, Object> paid = new LinkedHashMap<>();
        paid.put("uid", user.get("uid"));
        paid.put("num", String.valueOf(number));
        paid.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        paid.put("content", exposedText(r, type, id));
        promotions(r.store()).put(type + "-" + id, paid);
        return null;
    }

    /** What an exposure shows: a circle post's (88), a square moment's (77) or a personal circle post's (66) text. */
    private static String exposedText(Request r, String type, String id) {
        Map<String, Object> found = null;
        if ("88".equals(type)) found = Records.find(new ArrayList<>(HomeRoutes.data(r).posts), "comment_id", id);
        if ("77".equals(type)) found = Records.find(SquareRoutes.visible(r, null), "id", id);
        if ("66".equals(type)) found = Records.find(PersonalCircleRoutes.ownerPosts(r), "tid", id);
        Object text = found == null ? null : found.get("66".equals(type) ? "subject" : "content");
        return text == null ? "" : String.valueOf(text);
    }

    /** The user's paid exposures marked in (or added to, newest first) their exposure rows. */
    static void exposed(Request r, List<Map<String, Object>> mine) {
        Map<String, Object> user = r.user();
        for (Map.Entry<String, Map<String, Object>> e : new ArrayList<>(promotions(r.store()).entrySet())) {
            String[] typeAndId = e.getKey().split("-", 2);
            if ("99".equals(typeAndId[0]) || !user.get("uid").equals(e.getValue().get("uid"))) continue;
            Map<String, Object> row = Records.find(mine, "comment_id", typeAndId[1]);
            if (row == null) {
                Map<String, Object> noMedia = Map.of("img", "", "img_thumbnail", "", "videoUrl", "", "videoImg", "",
                        "img_size", Map.of("width", 0, "height", 0));
                row = new LinkedHashMap<>(e.getValue());
                row.put("comment_id", typeAndId[1]);
                row.put("cid", "");
                row.put("multimedia_type", 0);
                row.put("imginfo", noMedia);
                row.put("videoinfo", noMedia);
                row.put("username", user.get("nickname"));
                row.put("avatar", user.get("avatar"));
                mine.add(0, row);
            }
            row.put("notice_status", 0);
            row.put("num", e.getValue().get("num"));
        }
    }

    // ------------------------------------------------------------------ real-name verification

    private static Map<String, String> orders(Store store) {
        return ORDERS.computeIfAbsent(store, s -> Collections.synchronizedMap(new HashMap<>()));
    }

    private static Object faceOrder(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) return Reply.signedOut();
        if (r.param("name").isEmpty()) return Reply.of(400, "请输入真实姓名", null);
        if (!r.param("id_card").matches("\\d{17}[\\dXx]")) return Reply.of(400, "身份证号格式不正确", null);
        String orderNo = "FACE" + UUID.randomUUID().toString().replace("-", "");
        orders(r.store()).put(orderNo, (String) user.get("uid"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("faceId", UUID.randomUUID().toString());
        data.put("orderNo", orderNo);
        data.put("webankAppId", "stand-in");
        data.put("version", "1.0.0");
        data.put("nonce", UUID.randomUUID().toString().replace("-", ""));
        data.put("userId", user.get("uid"));
        data.put("sign", "");
        data.put("licence", "");
        return Reply.of(200, "", data);
    }

    private static Object faceResult(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) return Reply.signedOut();
        if (!user.get("uid").equals(orders(r.store()).get(r.param("order_no")))) return Reply.fail("400", "认证订单不存在");
        if ("1".equals(String.valueOf(user.get("is_face_validate")))) return Reply.ok("认证成功", null);
        return Reply.fail("400", "人脸认证未通过");
    }
}
