/*
 * Part of the stand-in backend (see BackendServer): the routes of the circles part — interest
 * circles (circle/*: the circles and which the user joined, their moments, a moment's comments,
 * likes, shielding, deleting, and the moment messages), the members of a hiking circle
 * (TuBu/CircleUserList), the hiking community (Community/*) and the paid circles (TollCircle/*).
 * The circles, their first moments, the hiking circles' members, the paid circles and their menus
 * are the operator's records in resources backend/circle.json; joins, comments, likes and
 * payments are what the app sends. No payment provider settles here: a WeChat or Alipay order is
 * answered but never paid, and coins come off the user's "balance".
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class CircleRoutes {

    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final Type MAP = new TypeToken<Map<String, Object>>() { }.getType();
    private static final JsonObject OPERATOR = load();

    /** What one server holds beyond the operator's records. */
    static final class Data {
        final Map<String, Set<String>> joined = new HashMap<>();      // uid -> interest circle ids
        final List<Map<String, Object>> moments = new ArrayList<>();  // oldest first
        final List<Map<String, Object>> comments = new ArrayList<>(); // oldest first
        final Set<String> likes = new HashSet<>();                    // uid + "/" + type + "/" + id
        final Set<String> shielded = new HashSet<>();                 // uid + "/" + moment id
        final Set<String> readMessages = new HashSet<>();             // comment ids
        final Map<String, Set<String>> paid = new HashMap<>();        // uid -> paid circle ids
        final Map<String, String> communityAvatars = new HashMap<>(); // uid -> avatar url
        final Set<String> community = new HashSet<>();                // uids
        int lastId = 70000;

        String nextId() {
            return String.valueOf(++lastId);
        }
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private CircleRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("circle/getCircleStatus", CircleRoutes::circles);
        server.add("circle/JoinCircle", CircleRoutes::joinCircles);
        server.add("circle/square", CircleRoutes::moments);
        server.add("circle/SquareShow", CircleRoutes::moment);
        server.add("circle/SquareComment", CircleRoutes::comments);
        server.add("circle/addSquareComment", CircleRoutes::addComment);
        server.add("circle/delSquareComment", CircleRoutes::deleteComment);
        server.add("circle/delSquare", CircleRoutes::deleteMoment);
        server.add("circle/likeSquareComment", CircleRoutes::like);
        server.add("circle/Shield", CircleRoutes::shield);
        server.add("circle/squareMsg", CircleRoutes::messages);
        server.add("circle/updateMsgUnread", r -> markRead(r, r.param("msg_id")));
        server.add("circle/updateAllUnread", r -> markRead(r, null));
        server.add("TuBu/CircleUserList", CircleRoutes::circleMembers);
        server.add("Community/info", CircleRoutes::communityInfo);
        server.add("Community/CommunityAvatar", CircleRoutes::communityAvatar);
        server.add("Community/joinCommunity", CircleRoutes::joinCommunity);
        server.add("Community/AbortCommunity", CircleRoutes::quitCommunity);
        server.add("Community/HistorySearch", CircleRoutes::historySearch);
        server.add("Community/userDataCard", CircleRoutes::userDataCard);
        server.add("TollCircle/MenuList", r -> Reply.ok("", list("paid_menus")));
        server.add("TollCircle/MenuCircleList", CircleRoutes::paidCircles);
        server.add("TollCircle/MyPayCircle", CircleRoutes::myPaidCircles);
        server.add("TollCircle/getTollImage", r -> Reply.of(200, "", Map.of("url", OPERATOR.get("toll_image").getAsString())));
        server.add("TollCircle/payJoinCircle", CircleRoutes::payOrder);
        server.add("TollCircle/goldPayJoinCircle", CircleRoutes::payWithCoins);
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject load() {
        try (InputStream in = CircleRoutes.class.getResourceAsStream("/backend/circle.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The operator's records of one kind, as fresh copies. */
    private static List<Map<String, Object>> list(String kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        JsonElement records = OPERATOR.get(kind);
        if (records != null) {
            for (JsonElement e : records.getAsJsonArray()) {
                list.add(GSON.fromJson(e, MAP));
            }
        }
        return list;
    }

    static Data data(Request r) {
        return DATA.computeIfAbsent(r.store(), s -> {
            Data data = new Data();
            data.moments.addAll(list("circle_moments"));
            return data;
        });
    }

    private static String uid(Request r) {
        return r.uid();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static <T> List<T> page(List<T> all, Request r) {
        return Request.slice(all, r.page(), PAGE_SIZE);
    }

    private static Map<String, Object> find(List<Map<String, Object>> records, String key, String id) {
        for (Map<String, Object> m : records) {
            if (String.valueOf(m.get(key)).equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** The answer for beans that read code as the number 200, with the list under its own key. */
    private static Map<String, Object> numbered(String key, Object value) {
        Map<String, Object> reply = Reply.of(200, "", null);
        reply.put(key, value);
        return reply;
    }

    // ------------------------------------------------------------------ interest circles

    private static Object circles(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Set<String> joined = data(r).joined.getOrDefault(uid(r), Set.of());
        List<Map<String, Object>> circles = list("interest_circles");
        for (Map<String, Object> circle : circles) {
            circle.put("joinStatus", joined.contains(String.valueOf(circle.get("cid"))) ? 1 : 0);
        }
        return numbered("circleList", circles);
    }

    /** cids: the circles the user is in from now on, comma-separated (empty: none). */
    private static Object joinCircles(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Set<String> joined = new HashSet<>();
        for (String cid : r.param("cids").split(",")) {
            if (!cid.trim().isEmpty()) {
                joined.add(cid.trim());
            }
        }
        data(r).joined.put(uid(r), joined);
        return Reply.ok("设置成功", null);
    }

    /** A moment as the app's MomentBean.Moment reads it. */
    private static Map<String, Object> momentView(Request r, Map<String, Object> m) {
        Data data = data(r);
        String id = String.valueOf(m.get("id"));
        int likes = 0;
        for (String like : data.likes) {
            if (like.endsWith("/1/" + id)) {
                likes++;
            }
        }
        int comments = 0;
        for (Map<String, Object> c : data.comments) {
            if (id.equals(c.get("tid"))) {
                comments++;
            }
        }
        Map<String, Object> view = new LinkedHashMap<>(m);
        view.put("like_num", String.valueOf(likes));
        view.put("comment_num", String.valueOf(comments));
        view.put("userIsLike", data.likes.contains(uid(r) + "/1/" + id) ? "1" : "0");
        view.put("multimedia_type", 0);
        return view;
    }

    /** cid, squareid (the last moment shown, "0" for the first page): the circle's moments, newest first. */
    private static Object moments(Request r) {
        Data data = data(r);
        String after = r.param("squareid");
        boolean started = after.isEmpty() || after.equals("0");
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = data.moments.size() - 1; i >= 0 && items.size() < PAGE_SIZE; i--) {
            Map<String, Object> m = data.moments.get(i);
            String id = String.valueOf(m.get("id"));
            if (!started) {
                started = id.equals(after);
                continue;
            }
            if (String.valueOf(m.get("cid")).equals(r.param("cid")) && !data.shielded.contains(uid(r) + "/" + id)
                    && !data.shielded.contains(uid(r) + "/user/" + m.get("uid"))) {
                items.add(momentView(r, m));
            }
        }
        return Reply.ok("", items);
    }

    private static Object moment(Request r) {
        Map<String, Object> m = find(data(r).moments, "id", r.param("tid"));
        return m == null ? Reply.fail("400", "动态不存在") : Reply.ok("", momentView(r, m));
    }

    /** tid: the moment's comments, oldest first, as CommentInfoBean.DataBean reads them. */
    private static Object comments(Request r) {
        Data data = data(r);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> c : data.comments) {
            if (!r.param("tid").equals(c.get("tid"))) {
                continue;
            }
            String id = String.valueOf(c.get("comment_id"));
            int likes = 0;
            for (String like : data.likes) {
                if (like.endsWith("/2/" + id)) {
                    likes++;
                }
            }
            Map<String, Object> view = new LinkedHashMap<>(c);
            view.put("comment_like", String.valueOf(likes));
            view.put("comment_is_like", data.likes.contains(uid(r) + "/2/" + id) ? "1" : "0");
            items.add(view);
        }
        return Reply.ok("", page(items, r));
    }

    /** pid ("0": on the moment itself), tid, img, content. */
    private static Object addComment(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        if (r.param("content").trim().isEmpty()) {
            return Reply.fail("400", "请输入评论内容");
        }
        Data data = data(r);
        if (find(data.moments, "id", r.param("tid")) == null) {
            return Reply.fail("400", "动态不存在");
        }
        String pid = r.param("pid").isEmpty() ? "0" : r.param("pid");
        Map<String, Object> parent = find(data.comments, "comment_id", pid);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("comment_id", data.nextId());
        c.put("tid", r.param("tid"));
        c.put("comment_pid", pid);
        c.put("comment_pid_name", parent == null ? "" : parent.get("comment_username"));
        c.put("comment_uid", uid(r));
        c.put("comment_username", String.valueOf(user.get("nickname")));
        c.put("avatar", String.valueOf(user.get("avatar")));
        c.put("comment_content", r.param("content"));
        c.put("comment_img", r.param("img"));
        c.put("comment_time", now());
        data.comments.add(c);
        return Reply.ok("评论成功", null);
    }

    private static Object deleteComment(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Map<String, Object> c = find(data(r).comments, "comment_id", r.param("comment_id"));
        if (c == null || !uid(r).equals(c.get("comment_uid"))) {
            return Reply.fail("400", "只能删除自己的评论");
        }
        data(r).comments.remove(c);
        return Reply.ok("删除成功", null);
    }

    private static Object deleteMoment(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Map<String, Object> m = find(data(r).moments, "id", r.param("tid"));
        if (m == null || !uid(r).equals(String.valueOf(m.get("uid")))) {
            return Reply.fail("400", "只能删除自己的动态");
        }
        data(r).moments.remove(m);
        return Reply.ok("删除成功", null);
    }

    /** tid, type ("1" a moment, "2" a comment): likes it, or takes the like back. */
    private static Object like(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        String key = uid(r) + "/" + r.param("type") + "/" + r.param("tid");
        Set<String> likes = data(r).likes;
        if (!likes.remove(key)) {
            likes.add(key);
        }
        return Reply.ok("", null);
    }

    /** type "thread": the moment tid is no longer shown to the user; "user": none of user tid's moments. */
    private static Object shield(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        String what = r.param("type").equals("user") ? "user/" + r.param("tid") : r.param("tid");
        data(r).shielded.add(uid(r) + "/" + what);
        return Reply.ok("已屏蔽", null);
    }

    /** The comments others left on the user's moments, newest first (is_unread "0": not read yet). */
    private static Object messages(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Data data = data(r);
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = data.comments.size() - 1; i >= 0; i--) {
            Map<String, Object> c = data.comments.get(i);
            Map<String, Object> m = find(data.moments, "id", String.valueOf(c.get("tid")));
            if (m == null || !uid(r).equals(String.valueOf(m.get("uid"))) || uid(r).equals(c.get("comment_uid"))) {
                continue;
            }
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("msg_id", c.get("comment_id"));
            msg.put("comment_id", c.get("comment_id"));
            msg.put("tid", c.get("tid"));
            msg.put("uid", c.get("comment_uid"));
            msg.put("username", c.get("comment_username"));
            msg.put("avatar", c.get("avatar"));
            msg.put("text", c.get("comment_content"));
            msg.put("is_unread", data.readMessages.contains(String.valueOf(c.get("comment_id"))) ? "1" : "0");
            items.add(msg);
        }
        return Reply.ok("", page(items, r));
    }

    /** msgId: that message is read; null: all of them. */
    private static Object markRead(Request r, String msgId) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Data data = data(r);
        for (Map<String, Object> c : data.comments) {
            String id = String.valueOf(c.get("comment_id"));
            if (msgId == null || msgId.equals(id)) {
                data.readMessages.add(id);
            }
        }
        return Reply.ok("已读", null);
    }

    // ------------------------------------------------------------------ hiking circles, community

    /**
     * cid: the hiking circle's members, as the app's UserBean reads them (code 200, the users in data):
     * the operator's, then the users who joined it (TuBu/joinCircle, HomeRoutes' memberships).
     */
    private static Object circleMembers(Request r) {
        List<Map<String, Object>> members = new ArrayList<>();
        for (Map<String, Object> member : list("circle_members")) {
            if (String.valueOf(member.get("cid")).equals(r.param("cid"))) {
                members.add(member);
            }
        }
        for (String key : HomeRoutes.data(r).memberships) {
            if (key.endsWith("/" + r.param("cid"))) {
                Map<String, Object> member = EventRoutes.userCard(r.store(), key.substring(0, key.indexOf('/')));
                member.put("cid", r.param("cid"));
                members.add(member);
            }
        }
        return Reply.of(200, "", page(members, r));
    }

    private static Object communityInfo(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("is_join", data(r).community.contains(uid(r)) ? "1" : "0");
        info.put("community_poster", OPERATOR.get("community_poster").getAsString());
        info.put("community_avatar", data(r).communityAvatars.get(uid(r)));
        return Reply.ok("", info);
    }

    /** avatar: the user's real-photo avatar for the community. */
    private static Object communityAvatar(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        if (r.param("avatar").isEmpty()) {
            return Reply.fail("400", "请上传头像");
        }
        data(r).communityAvatars.put(uid(r), r.param("avatar"));
        return Reply.ok("上传成功", null);
    }

    /** Joining takes a real-photo avatar first (Community/CommunityAvatar). */
    private static Object joinCommunity(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        if (!data(r).communityAvatars.containsKey(uid(r))) {
            return Reply.fail("400", "加入社区需先上传真实头像");
        }
        data(r).community.add(uid(r));
        return Reply.ok("加入成功", null);
    }

    private static Object quitCommunity(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        return data(r).community.remove(uid(r)) ? Reply.ok("已退出社区", null) : Reply.fail("400", "你还没有加入社区");
    }

    /** The last member of the community the user looked at: here the newest other member. */
    private static Object historySearch(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        String found = "";
        for (String uid : data(r).community) {
            if (!uid.equals(uid(r))) {
                found = uid;
            }
        }
        if (found.isEmpty()) {
            return Reply.fail("400", "暂无记录");
        }
        Map<String, Object> reply = Reply.ok("", null);
        reply.put("uid", found);
        return reply;
    }

    private static Object userDataCard(Request r) {
        Map<String, Object> user = r.store().userBy("uid", r.param("tuid"));
        if (r.user() == null) {
            return Reply.signedOut();
        }
        if (user == null) {
            return Reply.fail("400", "用户不存在");
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("community_avatar", data(r).communityAvatars.get(r.param("tuid")));
        card.put("username", user.get("nickname"));
        card.put("user_sex", user.get("sex"));
        card.put("user_age", Records.age(user));
        card.put("user_height", user.get("height") == null ? "" : user.get("height"));
        card.put("user_city", user.get("city") == null ? "" : user.get("city"));
        return Reply.ok("", card);
    }

    // ------------------------------------------------------------------ paid circles

    /** A paid circle as HotCircleItem reads it; is_vip "1" once the user has paid for it. */
    private static Map<String, Object> paidView(Request r, Map<String, Object> circle) {
        boolean paid = data(r).paid.getOrDefault(uid(r), Set.of()).contains(String.valueOf(circle.get("cid")));
        circle.put("is_vip", paid ? "1" : "0");
        circle.put("is_join", paid ? "1" : "0");
        circle.put("message_id", "");
        circle.put("message_status", "1");
        return circle;
    }

    /** menu_id: the paid circles of that menu (empty: all). */
    private static Object paidCircles(Request r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> circle : list("paid_circles")) {
            if (r.param("menu_id").isEmpty() || r.param("menu_id").equals(String.valueOf(circle.get("menu_id")))) {
                items.add(paidView(r, circle));
            }
        }
        return Reply.ok("", page(items, r));
    }

    private static Object myPaidCircles(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> circle : list("paid_circles")) {
            if ("1".equals(paidView(r, circle).get("is_vip"))) {
                items.add(circle);
            }
        }
        return Reply.ok("", page(items, r));
    }

    /** cid, pay_type (wx/zfb): an order for the circle; nothing settles here, so it stays unpaid. */
    private static Object payOrder(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        if (find(list("paid_circles"), "cid", r.param("cid")) == null) {
            return Reply.fail("400", "圈子不存在");
        }
        String id = data(r).nextId();
        if (r.param("pay_type").equals("zfb")) {
            return Reply.ok("", "order" + id);
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("appid", "stand-in");
        order.put("partnerid", "stand-in");
        order.put("prepayid", "order" + id);
        order.put("noncestr", id);
        order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.put("sign", "");
        return Reply.ok("", order);
    }

    /** cid: pays for the circle with coins (ten a yuan) off the user's balance. */
    private static Object payWithCoins(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Map<String, Object> circle = find(list("paid_circles"), "cid", r.param("cid"));
        if (circle == null) {
            return Reply.fail("400", "圈子不存在");
        }
        double balance = user.get("balance") == null ? 0 : Double.parseDouble(String.valueOf(user.get("balance")));
        double cost = Double.parseDouble(String.valueOf(circle.get("price"))) * 10;
        if (balance < cost) {
            return Reply.fail("400", "徒徒币不足，请前往我的-徒徒钱包中充值");
        }
        PeopleRoutes.spend(r.store(), user, (int) Math.round(cost), "加入圈子" + circle.get("title"));
        data(r).paid.computeIfAbsent(uid(r), k -> new HashSet<>()).add(r.param("cid"));
        return Reply.ok("支付成功", null);
    }
}
