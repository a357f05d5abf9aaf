/*
 * Part of the stand-in backend (see BackendServer, registered through EventRoutes.addTo): the
 * moments of the partner pages and of the parks.
 *
 * - 交友 (JiaoYou/*) and 约步 (YueBu/*) moments: short invite texts users post under a kind
 *   ("moment_types" in the seed); a poster can pay to have one recommended to a number of users.
 * - Promotions and exposures: the search (JiaoYou/search, YueBu/search: token, type (a filter type
 *   of cp/getFavorType), tid, business_type) counts the other users the filter type finds (1 the
 *   same city, 2 a shared interest tag, 3 an age within 5 years, none: everyone) and names the
 *   promotion by its jid, business type + "-" + id. MatchGoldPay settles a jid in coins, 10 a user
 *   off the "balance": a 交友 (1) or 约步 (2) moment of the user's is then being recommended
 *   (myPaySquare, 审核中); a personal circle or circle post (99) and an exposure (66, 77, 88) are
 *   kept by ExposureRoutes. MatchPay answers an order that no payment settles here.
 * - Friend moments of a park (invite/*): the operator's ones come from the seed ("friend_moments",
 *   with their author's name and avatar); users comment, reply and like.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class MomentRoutes {

    private static final int PAGE_SIZE = 10;
    private static final int COINS_PER_USER = 10;

    private MomentRoutes() {
    }

    /** The moments users posted and what they did with the park's moments, for one server's life. */
    static final class MomentData {
        final List<Map<String, Object>> squares = new ArrayList<>();
        final List<Map<String, Object>> friends = new ArrayList<>();
        final List<Map<String, Object>> comments = new ArrayList<>();
        final Set<String> closed = new HashSet<>();
        final Set<String> shielded = new HashSet<>();   // uid + "/" + tid: 交友/约步 moments hidden from the user
        final Set<String> read = new HashSet<>();       // uid + "/" + comment_id: moment messages read
        private int lastId = 70000;

        String nextId() {
            return String.valueOf(++lastId);
        }
    }

    private static final Map<Store, MomentData> DATA = new WeakHashMap<>();

    static synchronized MomentData data(Store store) {
        return DATA.computeIfAbsent(store, s -> {
            MomentData data = new MomentData();
            for (JsonElement e : store.seed("friend_moments")) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    m.put(f.getKey(), f.getValue().getAsString());
                }
                m.put("likes", new LinkedHashSet<String>());
                data.friends.add(m);
            }
            return data;
        });
    }

    static void addTo(BackendServer server) {
        for (String kind : new String[]{"JiaoYou", "YueBu"}) {
            server.add(kind + "/info", MomentRoutes::info);
            server.add(kind + "/square", r -> squareList(r, kind));
            server.add(kind + "/SearchSquare", r -> squareList(r, kind));
            server.add(kind + "/SearchSquareType", r -> squareList(r, kind));
            server.add(kind + "/insertSquare", r -> postSquare(r, kind));
            server.add(kind + "/mySquare", r -> mySquares(r, kind, false));
            server.add(kind + "/myPaySquare", r -> mySquares(r, kind, true));
            server.add(kind + "/delSquare", MomentRoutes::deleteSquare);
            server.add(kind + "/Shield", MomentRoutes::shieldSquare);
            server.add(kind + "/MatchPay", MomentRoutes::matchOrder);
            server.add(kind + "/search", MomentRoutes::search);
        }
        server.add("YueBu/MatchGoldPay", MomentRoutes::matchWithCoins);
        // friend moments of a park
        server.add("invite/friends", MomentRoutes::friendList);
        server.add("invite/AttentionList", MomentRoutes::friendList);
        server.add("invite/MyFriends", MomentRoutes::myFriendMoments);
        server.add("invite/SquareShow", MomentRoutes::friendShow);
        server.add("invite/SquareComment", MomentRoutes::friendComments);
        server.add("invite/addComment", MomentRoutes::addFriendComment);
        server.add("invite/delComment", MomentRoutes::deleteFriendComment);
        server.add("invite/likeSquareComment", MomentRoutes::likeFriend);
        server.add("invite/squareMsg", MomentRoutes::friendMessages);
        server.add("invite/updateAllUnread", r -> markRead(r, null));
        server.add("square/updateMsgUnread", r -> markRead(r, r.param("msg_id")));
        server.add("invite/FriendsClose", MomentRoutes::closeFriend);
        server.add("invite/RefreshFriends", MomentRoutes::refreshFriend);
        server.add("invite/ShieldFriends", MomentRoutes::closeFriend);
        server.add("walk/checkRelease", MomentRoutes::checkRelease);
    }

    // ------------------------------------------------------------------ helpers

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static int page(Request r) {
        return r.page();
    }

    private static <T> List<T> page(List<T> all, Request r) {
        return Request.slice(all, r.page(), PAGE_SIZE);
    }

    private static String uid(Map<String, Object> user) {
        return user == null ? "" : (String) user.get("uid");
    }

    private static String field(Store store, String uid, String key) {
        Map<String, Object> user = store.userBy("uid", uid);
        return user == null || user.get(key) == null ? "" : String.valueOf(user.get(key));
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, String id) {
        for (Map<String, Object> m : list) {
            if (String.valueOf(m.get(key)).equals(id)) {
                return m;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Set<String> likes(Map<String, Object> m) {
        return (Set<String>) m.get("likes");
    }

    // ------------------------------------------------------------------ 交友 / 约步 moments

    /** The banner's activities (the operator's) and the kinds of moments. */
    private static Object info(Request r) {
        List<Map<String, Object>> acts = new ArrayList<>();
        for (JsonElement e : r.store().seed("events")) {
            acts.add(EventRoutes.event(r, e.getAsJsonObject()));
        }
        List<Map<String, Object>> types = new ArrayList<>();
        for (JsonElement e : r.store().seed("moment_types")) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("typeId", o.get("typeId").getAsInt());
            type.put("name", o.get("name").getAsString());
            types.add(type);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("acts", acts.subList(0, Math.min(3, acts.size())));
        info.put("momentTypes", types);
        return Reply.ok("", info);
    }

    /** A moment as tubufriend's Moment reads it. */
    private static Map<String, Object> square(Request r, Map<String, Object> m) {
        Map<String, Object> item = new LinkedHashMap<>();
        String uid = String.valueOf(m.get("uid"));
        item.put("tid", m.get("tid"));
        item.put("uid", uid);
        item.put("username", field(r.store(), uid, "nickname"));
        item.put("avatar", field(r.store(), uid, "avatar"));
        item.put("sex", field(r.store(), uid, "sex"));
        String age = Records.age(r.store().userBy("uid", uid));
        item.put("age", age.matches("\\d+") ? Integer.parseInt(age) : 0);
        item.put("subject", m.get("subject"));
        item.put("time", m.get("time"));
        item.put("matchStatus", m.get("matchStatus"));
        item.put("matchCount", m.get("matchCount"));
        // as a promoted moment (PromotionDynamic): 2 offers a recommendation, 0 is being reviewed
        item.put("notice_status", (Integer) m.get("matchStatus") < 0 ? 2 : m.get("matchStatus"));
        item.put("num", String.valueOf(m.get("matchCount")));
        item.put("msgStatus", "1");
        item.put("isFollow", 0);
        return item;
    }

    /** type (a kind; 0 or none: every kind), page. */
    private static Object squareList(Request r, String kind) {
        List<Map<String, Object>> items = new ArrayList<>();
        String type = r.param("type");
        List<Map<String, Object>> all = data(r.store()).squares;
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> m = all.get(i);
            if (!m.get("kind").equals(kind)) continue;
            if (!type.isEmpty() && !type.equals("0") && !String.valueOf(m.get("type")).equals(type)) continue;
            if (data(r.store()).shielded.contains(uid(r.user()) + "/" + m.get("tid"))) continue;
            items.add(square(r, m));
        }
        return Reply.ok("", page(items, r));
    }

    /** type, subject: posts a moment (one a day is the app's own rule; not kept here); answers its tid. */
    private static Object postSquare(Request r, String kind) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        if (r.param("subject").trim().isEmpty()) {
            return Reply.fail("400", "请输入内容");
        }
        MomentData data = data(r.store());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tid", data.nextId());
        m.put("kind", kind);
        m.put("type", r.param("type"));
        m.put("uid", uid(user));
        m.put("subject", r.param("subject"));
        m.put("time", now());
        m.put("matchStatus", -1);
        m.put("matchCount", 0);
        data.squares.add(m);
        return Reply.ok("发布成功", m.get("tid"));
    }

    /** tid: the 交友/约步 moment is no longer shown to the user. */
    private static Object shieldSquare(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        if (find(data(r.store()).squares, "tid", r.param("tid")) == null) {
            return Reply.fail("400", "动态不存在");
        }
        data(r.store()).shielded.add(uid(user) + "/" + r.param("tid"));
        return Reply.ok("已屏蔽", null);
    }

    /** The user's own moments; paid (to be recommended): an unpaid one offers it (matchStatus 2, 我要自选推荐), a paid one is reviewed (0). */
    private static Object mySquares(Request r, String kind, boolean paid) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> m : data(r.store()).squares) {
            if (m.get("kind").equals(kind) && m.get("uid").equals(uid(user))) {
                items.add(0, square(r, m));
                if (paid && (Integer) m.get("matchStatus") < 0) {
                    items.get(0).put("matchStatus", 2);
                }
            }
        }
        return Reply.ok("", items);
    }

    private static Object deleteSquare(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Map<String, Object> m = find(data(r.store()).squares, "tid", r.param("tid"));
        if (m == null || !m.get("uid").equals(uid(user))) {
            return Reply.fail("400", "动态不存在");
        }
        data(r.store()).squares.remove(m);
        return Reply.ok("已删除", null);
    }

    /** Whether the user other is one the filter type finds for me. */
    private static boolean found(Request r, String type, Map<String, Object> me, Map<String, Object> other) {
        switch (type) {
            case "1":
                String city = String.valueOf(me.getOrDefault("user_city", ""));
                return !city.isEmpty() && city.equals(String.valueOf(other.get("user_city")));
            case "2":
                List<String> mine = FollowRoutes.tags(r, uid(me));
                return FollowRoutes.tags(r, uid(other)).stream().anyMatch(mine::contains);
            case "3":
                String a = Records.age(me), b = Records.age(other);
                return a.matches("\\d+") && b.matches("\\d+") && Math.abs(Integer.parseInt(a) - Integer.parseInt(b)) <= 5;
            default:
                return true;
        }
    }

    /** type (the filter type), tid, business_type: the users found (count, 5 avatars) and the promotion's jid. */
    private static Object search(Request r) {
        Map<String, Object> me = r.user();
        if (me == null) {
            return Reply.signedOut();
        }
        if (r.param("tid").isEmpty()) {
            return Reply.fail("400", "推广内容不存在");
        }
        List<Map<String, Object>> avatars = new ArrayList<>();
        int count = 0;
        for (Map<String, Object> other : r.store().users()) {
            if (other == me || !found(r, r.param("type"), me, other)) continue;
            if (++count <= 5) {
                avatars.add(Map.of("uid", uid(other), "username", other.get("nickname"), "avatar", other.get("avatar")));
            }
        }
        Map<String, Object> reply = Reply.of(200, "", null);
        reply.remove("data");
        reply.put("result", Map.of("jid", r.param("business_type") + "-" + r.param("tid"), "count", count, "avatars", avatars));
        return reply;
    }

    /** jid (business type + "-" + id, as the search names it), number (users to promote to): paid in coins, 10 a user. */
    private static Object matchWithCoins(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        String[] jid = r.param("jid").split("-", 2);
        Map<String, Object> m = jid.length < 2 ? null : find(data(r.store()).squares, "tid", jid[1]);
        boolean moment = jid[0].equals("1") || jid[0].equals("2");
        if (jid.length < 2 || moment && (m == null || !m.get("uid").equals(uid(user)))) {
            return Reply.fail("400", "动态不存在");
        }
        int number;
        try {
            number = Integer.parseInt(r.param("number"));
        } catch (NumberFormatException e) {
            return Reply.fail("400", "请选择推广人数");
        }
        double balance = user.get("balance") == null ? 0 : Double.parseDouble(String.valueOf(user.get("balance")));
        double cost = number * COINS_PER_USER;
        if (number <= 0 || balance < cost) {
            return Reply.fail("400", "徒徒币不足，请前往我的-徒徒钱包中充值");
        }
        Map<String, Object> refused = moment ? null : ExposureRoutes.promote(r, jid[0], jid[1], number);
        if (refused != null) {
            return refused;
        }
        PeopleRoutes.spend(r.store(), user, (int) cost, moment ? "自选推荐动态" : jid[0].equals("99") ? "圈子推广" : "动态曝光");
        if (moment) {
            m.put("matchStatus", 0);
            m.put("matchCount", number);
        }
        return Reply.ok("支付成功", null);
    }

    /** WeChat or Alipay for a recommendation: an order that nothing settles here. */
    private static Object matchOrder(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Map<String, Object> order = new LinkedHashMap<>();
        String id = data(r.store()).nextId();
        order.put("appid", "stand-in");
        order.put("partnerid", "stand-in");
        order.put("prepayid", "order" + id);
        order.put("noncestr", id);
        order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.put("sign", "");
        order.put("orderInfo", "order" + id);
        return Reply.ok("", order);
    }

    // ------------------------------------------------------------------ friend moments of a park

    /** A friend moment as MomentBean.Moment reads it. */
    private static Map<String, Object> friend(Request r, Map<String, Object> m) {
        Map<String, Object> item = new LinkedHashMap<>();
        String id = String.valueOf(m.get("id"));
        String uid = String.valueOf(m.get("uid"));
        item.put("id", id);
        item.put("tid", id);
        item.put("uid", uid);
        item.put("username", m.containsKey("username") ? m.get("username") : field(r.store(), uid, "nickname"));
        item.put("avatar", m.containsKey("avatar") ? m.get("avatar") : field(r.store(), uid, "avatar"));
        item.put("content", m.get("content"));
        item.put("addtime", m.get("addtime"));
        item.put("like_num", String.valueOf(likes(m).size()));
        int comments = 0;
        for (Map<String, Object> c : data(r.store()).comments) {
            if (c.get("tid").equals(id)) comments++;
        }
        item.put("comment_num", String.valueOf(comments));
        item.put("userIsLike", likes(m).contains(uid(r.user())) ? "1" : "0");
        item.put("topping", "0");
        item.put("is_follow", 0);
        item.put("is_self", uid.equals(uid(r.user())));
        item.put("multimedia_type", 0);
        return item;
    }

    /** park_id, page: the park's friend moments, newest first, without those the user closed. */
    private static Object friendList(Request r) {
        MomentData data = data(r.store());
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = data.friends.size() - 1; i >= 0; i--) {
            Map<String, Object> m = data.friends.get(i);
            if (!r.param("park_id").isEmpty() && !r.param("park_id").equals(m.get("park_id"))) continue;
            if (data.closed.contains(uid(r.user()) + "/" + m.get("id"))) continue;
            items.add(friend(r, m));
        }
        return Reply.ok("", page(items, r));
    }

    private static Object myFriendMoments(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> m : data(r.store()).friends) {
            if (m.get("uid").equals(uid(user))) items.add(0, friend(r, m));
        }
        return Reply.ok("", page(items, r));
    }

    private static Object friendShow(Request r) {
        Map<String, Object> m = find(data(r.store()).friends, "id", r.param("tid"));
        return m == null ? Reply.fail("400", "动态不存在") : Reply.ok("", friend(r, m));
    }

    /** tid, page: the comments of a friend moment (replies name the comment they answer). */
    private static Object friendComments(Request r) {
        MomentData data = data(r.store());
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> c : data.comments) {
            if (!c.get("tid").equals(r.param("tid"))) continue;
            String uid = String.valueOf(c.get("uid"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("comment_id", c.get("comment_id"));
            item.put("comment_pid", c.get("pid"));
            item.put("comment_content", c.get("content"));
            item.put("avatar", field(r.store(), uid, "avatar"));
            item.put("comment_uid", uid);
            item.put("comment_img", c.get("img"));
            item.put("comment_time", c.get("addtime"));
            item.put("comment_like", "0");
            item.put("comment_is_like", "0");
            item.put("comment_username", field(r.store(), uid, "nickname"));
            Map<String, Object> parent = find(data.comments, "comment_id", String.valueOf(c.get("pid")));
            item.put("comment_pid_name", parent == null ? "" : field(r.store(), String.valueOf(parent.get("uid")), "nickname"));
            items.add(item);
        }
        return Reply.ok("", page(items, r));
    }

    /** tid, pid (the comment answered, or empty), content, img. */
    private static Object addFriendComment(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        MomentData data = data(r.store());
        if (find(data.friends, "id", r.param("tid")) == null) {
            return Reply.fail("400", "动态不存在");
        }
        if (r.param("content").trim().isEmpty()) {
            return Reply.fail("400", "请输入评论内容");
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("comment_id", data.nextId());
        c.put("tid", r.param("tid"));
        c.put("pid", r.param("pid"));
        c.put("uid", uid(user));
        c.put("content", r.param("content"));
        c.put("img", r.param("img"));
        c.put("addtime", now());
        data.comments.add(c);
        return Reply.ok("评论成功", c.get("comment_id"));
    }

    private static Object deleteFriendComment(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        MomentData data = data(r.store());
        Map<String, Object> c = find(data.comments, "comment_id", r.param("comment_id"));
        if (c == null || !c.get("uid").equals(uid(user))) {
            return Reply.fail("400", "评论不存在");
        }
        data.comments.remove(c);
        return Reply.ok("已删除", null);
    }

    /** tid, type "1" (the moment): like or take the like back. */
    private static Object likeFriend(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Map<String, Object> m = find(data(r.store()).friends, "id", r.param("tid"));
        if (m == null) {
            return Reply.fail("400", "动态不存在");
        }
        if (likes(m).remove(uid(user))) {
            return Reply.ok("已取消", null);
        }
        likes(m).add(uid(user));
        Notices.send(r.store(), String.valueOf(m.get("uid")), Notices.MOMENTS, user, Map.of("message_square_type", 2,
                "tid", m.get("id"), "subject", String.valueOf(m.get("content")), "likeNum", likes(m).size()));
        return Reply.ok("点赞成功", null);
    }

    /**
     * park_id, page: the comments others left on the user's friend moments of the park, newest
     * first, as MomentMessage rows (is_unread "0" until read).
     */
    private static Object friendMessages(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        MomentData data = data(r.store());
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = data.comments.size() - 1; i >= 0; i--) {
            Map<String, Object> c = data.comments.get(i);
            Map<String, Object> m = find(data.friends, "id", String.valueOf(c.get("tid")));
            if (m == null || !uid(user).equals(m.get("uid")) || uid(user).equals(c.get("uid"))
                    || (!r.param("park_id").isEmpty() && !r.param("park_id").equals(m.get("park_id")))) {
                continue;
            }
            String from = String.valueOf(c.get("uid"));
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("msg_id", c.get("comment_id"));
            msg.put("tid", c.get("tid"));
            msg.put("uid", from);
            msg.put("username", field(r.store(), from, "nickname"));
            msg.put("avatar", field(r.store(), from, "avatar"));
            msg.put("text", c.get("content"));
            msg.put("is_unread", data.read.contains(uid(user) + "/" + c.get("comment_id")) ? "1" : "0");
            msg.put("moduletype", 0);
            msg.put("comment_id", c.get("comment_id"));
            msg.put("content", Map.of("multimedia_type", "0", "content", m.get("content")));
            items.add(msg);
        }
        return Reply.ok("", page(items, r));
    }

    /** msgId: that moment message of the user is read; null: all of them. */
    private static Object markRead(Request r, String msgId) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        MomentData data = data(r.store());
        for (Map<String, Object> c : data.comments) {
            if (msgId == null || msgId.equals(c.get("comment_id"))) {
                data.read.add(uid(user) + "/" + c.get("comment_id"));
            }
        }
        return Reply.ok("已读", null);
    }

    /**
     * tid: a member of the friend-moments service puts their own moment back on top of the list,
     * once (friendsVipInfo.is_refresh goes to "0"); without the membership nothing moves.
     */
    @SuppressWarnings("unchecked")
    private static Object refreshFriend(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        MomentData data = data(r.store());
        Map<String, Object> m = find(data.friends, "id", r.param("tid"));
        if (m == null || !uid(user).equals(m.get("uid"))) {
            return Reply.fail("400", "只能刷新自己的动态");
        }
        Object vip = user.get("friendsVipInfo");
        if (!(vip instanceof Map) || !"1".equals(((Map<String, Object>) vip).get("is_vip"))) {
            return Reply.fail("300", "开通交友动态会员后才能刷新");
        }
        if ("0".equals(((Map<String, Object>) vip).get("is_refresh"))) {
            return Reply.fail("400", "今日刷新次数已用完");
        }
        data.friends.remove(m);
        m.put("addtime", now());
        data.friends.add(m);
        ((Map<String, Object>) vip).put("is_refresh", "0");
        return Reply.ok("已刷新", null);
    }

    /** tid: the user no longer sees this moment. */
    private static Object closeFriend(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        data(r.store()).closed.add(uid(user) + "/" + r.param("tid"));
        return Reply.ok("已屏蔽", null);
    }

    /** Whether the user may still post a friend moment today (isRelease 1) in the park. */
    private static Object checkRelease(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Map<String, Object> reply = Reply.ok("", null);
        boolean posted = false;
        for (Map<String, Object> m : data(r.store()).friends) {
            if (m.get("uid").equals(uid(r.user())) && String.valueOf(m.get("addtime")).startsWith(now().substring(0, 10))) {
                posted = true;
            }
        }
        reply.put("isRelease", posted ? 0 : 1);
        return reply;
    }
}
