/*
 * Part of the stand-in backend (see BackendServer): the routes of the activity jobs. The operator's
 * activities, their menus, the nearby (partner) activities and the parks come from the seed file
 * ("events", "event_menus", "partner_events", "parks"); what users do with them (sign-ups, comments
 * and replies, likes, companion activities they start, talent boards and fans, park check-ins,
 * companion records) is kept per server in EventData.
 *
 * Sign-up: a free activity signs up at once; coins ("gold") come off the user's "balance"; WeChat
 * and Alipay answer an order that no payment ever settles here, so the sign-up waits unpaid.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Each handler added to BackendServer takes a Request and returns a reply map, mostly built
 * through Reply. Fixed data is read from the store's seed lists by matching string fields, while
 * all changing state sits in one EventData per Store, which the synchronized data() creates on
 * first use and keeps in a WeakHashMap. Comments, companion activities, records and order numbers
 * draw ids from one counter that starts after 50000. Comments of every scope share one list: a
 * reply keeps root (its top comment) and pid (what it answers), so thread lists, counts and
 * deletes filter on root. Most lists come back ten to a page through Request.slice.
 */
final class EventRoutes {

    private static final int PAGE_SIZE = 10;

    private EventRoutes() {
    }

    /** What users did with the activities, for one server's life. */
    static final class EventData {
        final Map<String, Set<String>> signups = new HashMap<>();
        final Map<String, Integer> people = new HashMap<>();            // eventid + "/" + uid: how many their sign-up brings
        final List<Map<String, Object>> comments = new ArrayList<>();
        final List<Map<String, Object>> acts = new ArrayList<>();
        final Map<String, Set<String>> fans = new HashMap<>();
        final Set<String> talents = new LinkedHashSet<>();
        final List<Map<String, Object>> records = new ArrayList<>();
        final Set<String> positionOn = new HashSet<>();
        final Map<String, Map<String, Integer>> punches = new HashMap<>();
        final Map<String, Set<String>> communities = new HashMap<>();
        final Set<String> hidden = new HashSet<>();
        final Set<String> invisible = new HashSet<>();                  // park_id + "/" + uid: hidden from the community's list
        final Map<String, String> applications = new LinkedHashMap<>(); // uid -> their talent-badge application
        private int lastId = 50000;

        String nextId() {
            return String.valueOf(++lastId);
        }
    }

    private static final Map<Store, EventData> DATA = new WeakHashMap<>();

    static synchronized EventData data(Store store) {
        return DATA.computeIfAbsent(store, s -> new EventData());
    }

    static void addTo(BackendServer server) {
        // operator activities
        server.add("bailin/eventlist", EventRoutes::eventList);
        server.add("bailin/eventlists", EventRoutes::eventList);
        server.add("EventWall/IndexEventList", EventRoutes::eventList);
        server.add("walk/parkevent", EventRoutes::parkEvents);
        server.add("bailin/EventMenu", EventRoutes::eventMenu);
        server.add("event/eventInfo", EventRoutes::eventInfo);
        server.add("bailin/myEvent", r -> myEvents(r, false));
        server.add("game/myGame", r -> myEvents(r, true));
        server.add("pay/newdopay", EventRoutes::apply);
        server.add("gold/goldPay", EventRoutes::apply);
        // comments of an activity, its photo/video moments and its invites
        server.add("bailin/eventCommentlist", r -> commentList(r, "event", "eventid"));
        server.add("bailin/eventComment", r -> addComment(r, "event", "eventid"));
        server.add("bailin/eventCommentShow", EventRoutes::commentShow);
        server.add("bailin/eventReply", EventRoutes::eventReplies);
        server.add("bailin/eventCommentLike", EventRoutes::like);
        server.add("bailin/deleventComment", EventRoutes::delete);
        server.add("event/CommentList", r -> commentList(r, "media", "eventid"));
        server.add("event/AddComment", r -> addComment(r, "media", "eventid"));
        server.add("event/CommentLike", EventRoutes::like);
        server.add("event/DelComment", EventRoutes::delete);
        server.add("Event/InviteList", EventRoutes::inviteList);
        server.add("event/AddInvite", EventRoutes::addInvite);
        server.add("event/DelInvite", EventRoutes::delete);
        // companion (约伴) activities users start
        server.add("EventWall/EventList", r -> actList(r, false));
        server.add("EventWall/MyApplyEvent", r -> actList(r, true));
        server.add("EventWall/EventShow", EventRoutes::actShow);
        server.add("EventWall/initiateEvent", EventRoutes::saveAct);
        server.add("EventWall/editEvent", EventRoutes::saveAct);
        server.add("EventWall/ApplyEvent", r -> joinAct(r, true));
        server.add("EventWall/outEvent", r -> joinAct(r, false));
        server.add("EventWall/delEvent", EventRoutes::deleteAct);
        server.add("EventWall/Approve", EventRoutes::approve);
        // hiking talents
        server.add("Talent/UserList", EventRoutes::talentList);
        server.add("Talent/UserCard", EventRoutes::talentCard);
        server.add("Talent/EventList", EventRoutes::talentEvents);
        server.add("Talent/SquareList", EventRoutes::talentMoments);
        server.add("Talent/TalentCommentList", r -> wordsList(r, "talent", "tuid"));
        server.add("Talent/TalentComment", r -> addComment(r, "talent", "tuid"));
        server.add("Talent/TalentCommentShow", EventRoutes::wordsShow);
        server.add("Talent/TalentReply", EventRoutes::addReply);
        server.add("Talent/TalentReplyList", EventRoutes::replyList);
        server.add("Talent/TalentCommentLike", EventRoutes::like);
        server.add("Talent/TalentReplyLike", r -> like(r, "reply_id"));
        server.add("Talent/delTalentComment", EventRoutes::delete);
        server.add("Talent/delTalentReply", r -> delete(r, "reply_id"));
        server.add("Talent/TalentShield", EventRoutes::shield);
        server.add("Talent/Attention", EventRoutes::follow);
        server.add("Talent/AttentionList", EventRoutes::fans);
        server.add("talent/GroupMsg", EventRoutes::messageFans);
        // nearby (周边) activities
        server.add("partner/EventList", r -> partnerList(r, false));
        server.add("partner/MyApply", r -> partnerList(r, true));
        server.add("partner/eventInfo", EventRoutes::partnerInfo);
        server.add("partner/eventcommentList", r -> commentList(r, "partner", "event_id"));
        server.add("partner/eventComment", EventRoutes::partnerComment);
        server.add("partner/eventCommentShow", EventRoutes::wordsShow);
        server.add("partner/eventReply", EventRoutes::replyList);
        server.add("partner/eventCommentLike", EventRoutes::like);
        server.add("partner/deleventComment", EventRoutes::delete);
        server.add("partner/shield", EventRoutes::shield);
        // companion records
        server.add("walk/addRecord", EventRoutes::addRecord);
        server.add("walk/recordList", EventRoutes::recordList);
        server.add("walk/recordPosition", EventRoutes::switchPosition);
        // parks
        server.add("walk/parklist", EventRoutes::parkList);
        server.add("walk/defaultPark", EventRoutes::defaultPark);
        server.add("walk/Punch", r -> punch(r, true));
        server.add("walk/level", r -> punch(r, false));
        server.add("walk/PunchList", EventRoutes::punchList);
        server.add("walk/PunchAvatar", EventRoutes::punchAvatars);
        server.add("walk/CommentList", r -> commentList(r, "park", "park_id"));
        server.add("walk/AddComment", EventRoutes::parkComment);
        server.add("walk/ReplyList", EventRoutes::eventReplies);
        server.add("walk/CommentLike", EventRoutes::like);
        server.add("walk/delComment", EventRoutes::delete);
        server.add("OneCommunity/OneCommunityInfo", EventRoutes::communityInfo);
        server.add("OneCommunity/OneCommunityList", EventRoutes::communityUsers);
        server.add("OneCommunity/OneCommunityShow", EventRoutes::showInCommunity);
        server.add("OneCommunity/OutOneCommunity", EventRoutes::leaveCommunity);
        server.add("OneCommunity/communityPayVip", EventRoutes::payOrder);
        // 交友/约步 moments and the parks' friend moments
        MomentRoutes.addTo(server);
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

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String uid(Map<String, Object> user) {
        return user == null ? "" : (String) user.get("uid");
    }

    private static Map<String, Object> userOf(Store store, String uid) {
        return store.userBy("uid", uid);
    }

    private static String name(Store store, String uid) {
        Map<String, Object> user = userOf(store, uid);
        return user == null ? "" : String.valueOf(user.get("nickname"));
    }

    private static String avatar(Store store, String uid) {
        Map<String, Object> user = userOf(store, uid);
        return user == null ? "" : String.valueOf(user.get("avatar"));
    }

    /** A user as the apps' User beans read it. */
    static Map<String, Object> userCard(Store store, String uid) {
        Map<String, Object> card = new LinkedHashMap<>();
        Map<String, Object> user = userOf(store, uid);
        card.put("uid", uid);
        card.put("username", name(store, uid));
        card.put("nickname", name(store, uid));
        card.put("avatar", avatar(store, uid));
        card.put("sex", user == null ? "0" : user.get("sex"));
        card.put("age", user == null ? "" : Records.age(user));
        return card;
    }

    private static JsonObject findSeed(Store store, String kind, String key, String id) {
        for (JsonElement e : store.seed(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, key).equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static boolean isFree(String price) {
        if (price.isEmpty() || price.equals("免费")) {
            return true;
        }
        try {
            return Double.parseDouble(price) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ operator activities

    /** An operator activity as HomeItemBean reads it, with the user's sign-up state. */
    static Map<String, Object> event(Request r, JsonObject seed) {
        EventData data = data(r.store());
        String eventid = str(seed, "eventid");
        Set<String> members = data.signups.getOrDefault(eventid, new HashSet<>());
        Map<String, Object> item = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            item.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().deepCopy());
        }
        item.put("comment_template", seed.has("comment_template") ? seed.get("comment_template").getAsInt() : 0);
        item.put("membernum", membernum(r.store(), eventid, members));
        boolean applied = members.contains(uid(r.user()));
        item.put("is_apply", applied ? 1 : 0);
        // a race (game_info) and a treasure hunt (xunbao_info) carry the user's sign-up, the hunt whether they answered
        if (item.get("game_info") instanceof JsonObject) {
            ((JsonObject) item.get("game_info")).addProperty("is_apply", applied ? 1 : 0);
        }
        if (item.get("xunbao_info") instanceof JsonObject) {
            ((JsonObject) item.get("xunbao_info")).addProperty("is_apply", applied ? 1 : 0);
            ((JsonObject) item.get("xunbao_info")).addProperty("is_reply", SportRoutes.answered(r.store(), uid(r.user()), str(seed, "xunbao_id")) ? 1 : 0);
        }
        int status = seed.has("event_status") ? seed.get("event_status").getAsInt() : 1;
        item.put("event_status", applied && status == 1 ? 3 : status);
        return item;
    }

    /** secid/threeid (a category), park_id (a park's activities) or nothing (all). */
    private static Object eventList(Request r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonElement e : r.store().seed("events")) {
            JsonObject o = e.getAsJsonObject();
            if (!r.param("park_id").isEmpty() && !str(o, "park_id").equals(r.param("park_id"))) continue;
            if (!r.param("secid").isEmpty() && !str(o, "secid").equals(r.param("secid"))) continue;
            if (!r.param("threeid").isEmpty() && !str(o, "threeid").equals(r.param("threeid"))) continue;
            items.add(event(r, o));
        }
        return Reply.ok("", page(items, r));
    }

    /** park_id, threeid (the kind of park): the park's activities listed under that kind (threeid_park). */
    private static Object parkEvents(Request r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonElement e : r.store().seed("events")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "park_id").equals(r.param("park_id")) && str(o, "threeid_park").equals(r.param("threeid"))) {
                items.add(event(r, o));
            }
        }
        return Reply.ok("", page(items, r));
    }

    /** secid: the third-level categories (tabs) of a category. */
    private static Object eventMenu(Request r) {
        List<Map<String, Object>> menu = new ArrayList<>();
        for (JsonElement e : r.store().seed("event_menus")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "secid").equals(r.param("secid"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("threeid", str(o, "threeid"));
                item.put("name", str(o, "name"));
                menu.add(item);
            }
        }
        return Reply.ok("", menu);
    }

    /** eventid: the introduction and the members' avatars. */
    private static Object eventInfo(Request r) {
        JsonObject seed = findSeed(r.store(), "events", "eventid", r.param("eventid"));
        if (seed == null) {
            return Reply.fail("400", "活动不存在");
        }
        Set<String> members = data(r.store()).signups.getOrDefault(r.param("eventid"), new HashSet<>());
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("eventid", str(seed, "eventid"));
        info.put("title", str(seed, "title"));
        info.put("introduction", str(seed, "introduction"));
        info.put("membernum", membernum(r.store(), r.param("eventid"), members));
        List<Map<String, Object>> avatars = new ArrayList<>();
        for (String uid : members) {
            avatars.add(userCard(r.store(), uid));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("eventInfo", info);
        result.put("avatars", avatars);
        return Reply.ok("", result);
    }

    private static Object myEvents(Request r, boolean races) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonElement e : r.store().seed("events")) {
            JsonObject o = e.getAsJsonObject();
            boolean race = str(o, "is_game").equals("1");
            if (race == races && data(r.store()).signups.getOrDefault(str(o, "eventid"), new HashSet<>()).contains(uid(user))) {
                items.add(event(r, o));
            }
        }
        return Reply.ok("", page(items, r));
    }

    /**
     * eventid, pay_type: signs the user up for an operator or nearby activity. Free: at once;
     * "gold": the price in coins comes off the balance; "wx"/"zfb": an unpaid order.
     */
    private static Object apply(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        String eventid = r.param("eventid");
        JsonObject seed = findSeed(r.store(), "events", "eventid", eventid);
        if (seed == null) {
            seed = findSeed(r.store(), "partner_events", "event_id", eventid);
        }
        if (seed == null) {
            return Reply.fail("400", "活动不存在");
        }
        Set<String> members = data(r.store()).signups.computeIfAbsent(eventid, k -> new LinkedHashSet<>());
        if (members.contains(uid(user))) {
            return Reply.fail("400", "你已经报名过该活动了");
        }
        String price = str(seed, "price");
        String payType = r.param("pay_type");
        if (!isFree(price)) {
            if (payType.equals("gold")) {
                double balance = user.get("balance") == null ? 0 : Double.parseDouble(String.valueOf(user.get("balance")));
                double cost = Double.parseDouble(price);
                if (balance < cost) {
                    return Reply.fail("400", "徒徒币不足，请前往我的-徒徒钱包中充值");
                }
                PeopleRoutes.spend(r.store(), user, (int) Math.round(cost), "报名" + str(seed, "title"));
            } else {
                return payOrder(r);
            }
        }
        members.add(uid(user));
        // the sign-up cards (UserJoinActivity) bring one person each
        data(r.store()).people.put(eventid + "/" + uid(user), r.param("info").isEmpty() ? 1 : JsonParser.parseString(r.param("info")).getAsJsonArray().size());
        return Reply.ok("报名成功", null);
    }

    /** How many people the members' sign-ups bring. */
    private static String membernum(Store store, String eventid, Set<String> members) {
        int n = 0;
        for (String uid : members) {
            n += data(store).people.getOrDefault(eventid + "/" + uid, 1);
        }
        return String.valueOf(n);
    }

    /** An order for WeChat or Alipay: no payment settles here, so nothing is bought. */
    private static Object payOrder(Request r) {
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
        order.put("video_log", "0");
        return Reply.ok("", order);
    }

    // ------------------------------------------------------------------ comments

    private static Map<String, Object> newComment(Request r, String scope, String target, String pid) {
        EventData data = data(r.store());
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("comment_id", data.nextId());
        c.put("scope", scope);
        c.put("target", target);
        c.put("pid", pid);
        c.put("uid", uid(r.user()));
        c.put("content", r.param("content"));
        c.put("img", r.param("img"));
        c.put("video", r.param("video"));
        c.put("addtime", now());
        c.put("likes", new LinkedHashSet<String>());
        data.comments.add(c);
        return c;
    }

    @SuppressWarnings("unchecked")
    private static Set<String> likes(Map<String, Object> c) {
        return (Set<String>) c.get("likes");
    }

    private static Map<String, Object> comment(Store store, String id) {
        for (Map<String, Object> c : data(store).comments) {
            if (c.get("comment_id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> replies(Store store, Map<String, Object> parent) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> c : data(store).comments) {
            if (parent.get("comment_id").equals(c.get("root"))) {
                all.add(c);
            }
        }
        return all;
    }

    /** A top-level comment as NormalComment reads it. */
    private static Map<String, Object> normalComment(Request r, Map<String, Object> c) {
        Map<String, Object> out = new LinkedHashMap<>();
        String uid = (String) c.get("uid");
        int replies = replies(r.store(), c).size();
        out.put("comment_id", c.get("comment_id"));
        out.put("uid", uid);
        out.put("username", name(r.store(), uid));
        out.put("avatar", avatar(r.store(), uid));
        out.put("content", c.get("content"));
        out.put("addtime", c.get("addtime"));
        out.put("like", likes(c).size());
        out.put("like_num", likes(c).size());
        out.put("praise_isuid", String.valueOf(likes(c).size()));
        out.put("userIsLike", likes(c).contains(uid(r.user())) ? "1" : "0");
        out.put("comment_num", String.valueOf(replies));
        out.put("reply_num", String.valueOf(replies));
        String img = (String) c.get("img");
        String video = (String) c.get("video");
        out.put("multimedia_type", !video.isEmpty() ? 2 : !img.isEmpty() ? 1 : 0);
        Map<String, Object> imgInfo = new LinkedHashMap<>();
        imgInfo.put("img", img);
        imgInfo.put("imgThumbnail", img);
        out.put("imgInfo", imgInfo);
        Map<String, Object> videoInfo = new LinkedHashMap<>();
        videoInfo.put("videoUrl", video);
        videoInfo.put("videoImg", "");
        out.put("videoInfo", videoInfo);
        return out;
    }

    /** A board message or nearby-activity comment as Words reads it. */
    private static Map<String, Object> words(Request r, Map<String, Object> c) {
        Map<String, Object> out = normalComment(r, c);
        Map<String, Object> imginfo = new LinkedHashMap<>();
        imginfo.put("img", c.get("img"));
        imginfo.put("img_thumbnail", c.get("img"));
        out.put("imginfo", imginfo);
        Map<String, Object> videoinfo = new LinkedHashMap<>();
        videoinfo.put("videoUrl", c.get("video"));
        videoinfo.put("videoImg", "");
        out.put("videoinfo", videoinfo);
        out.put("like_num", likes(c).size());
        out.put("pid", c.get("pid"));
        return out;
    }

    private static List<Map<String, Object>> topComments(Request r, String scope, String target) {
        List<Map<String, Object>> all = new ArrayList<>();
        EventData data = data(r.store());
        List<Map<String, Object>> comments = data.comments;
        for (int i = comments.size() - 1; i >= 0; i--) {
            Map<String, Object> c = comments.get(i);
            if (scope.equals(c.get("scope")) && target.equals(c.get("target")) && c.get("root") == null
                    && !data.hidden.contains(uid(r.user()) + ":" + c.get("comment_id"))) {
                all.add(c);
            }
        }
        return all;
    }

    /** One page of the comments of [scope] on the target named by [key], newest first. */
    private static Object commentList(Request r, String scope, String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : page(topComments(r, scope, r.param(key)), r)) {
            out.add(normalComment(r, c));
        }
        return Reply.ok("", out);
    }

    private static Object wordsList(Request r, String scope, String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : page(topComments(r, scope, r.param(key)), r)) {
            out.add(words(r, c));
        }
        return Reply.ok("", out);
    }

    /**
     * content (img, video) on the target named by [key]; with pid (and no target) a reply to that
     * comment.
     */
    private static Object addComment(Request r, String scope, String key) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        if (r.param("content").isEmpty() && r.param("img").isEmpty() && r.param("video").isEmpty()) {
            return Reply.fail("400", "请输入内容");
        }
        if (r.param(key).isEmpty() && !r.param("pid").isEmpty()) {
            return reply(r, r.param("pid"));
        }
        Map<String, Object> c = newComment(r, scope, r.param(key), "0");
        if (scope.equals("talent")) {
            // a message on a talent's board goes to the talent
            interaction(r, r.param(key), c, "给你留言：", c);
        }
        return Reply.ok("发布成功", null);
    }

    /** A reply under comment [id]: to the comment itself, or to another reply of it. */
    private static Object reply(Request r, String id) {
        Map<String, Object> parent = comment(r.store(), id);
        if (parent == null) {
            return Reply.fail("400", "评论不存在");
        }
        Object root = parent.get("root") == null ? parent.get("comment_id") : parent.get("root");
        Map<String, Object> c = newComment(r, (String) parent.get("scope"), (String) parent.get("target"), id);
        c.put("root", root);
        interaction(r, (String) parent.get("uid"), c, "回复了你的评论：", comment(r.store(), (String) root));
        return Reply.ok("回复成功", null);
    }

    /** The interaction modules of the message centre by comment scope: 1 activity, 4 talent board, 7 park. */
    private static final Map<String, Integer> MODULES = Map.of("event", 1, "talent", 4, "park", 7);

    /** Tells [to] about comment [c] (a reply to them or a message on their board); [root] is the thread it opens. */
    private static void interaction(Request r, String to, Map<String, Object> c, String text, Map<String, Object> root) {
        Integer module = MODULES.get((String) c.get("scope"));
        if (module == null) {
            return;
        }
        Map<String, Object> about = new LinkedHashMap<>();
        about.put("multimedia_type", "0");
        about.put("content", root.get("content"));
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("tid", c.get("target"));
        fields.put("text", text + c.get("content"));
        fields.put("moduletype", module);
        fields.put("comment_id", root.get("comment_id"));
        fields.put("content", about);
        Notices.send(r.store(), to, Notices.INTERACTIVE, r.user(), fields);
    }

    /** comment_id, content, pid: a reply on a talent board ("0" or empty pid: to the message). */
    private static Object addReply(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        String pid = r.param("pid");
        return reply(r, pid.isEmpty() || pid.equals("0") ? r.param("comment_id") : pid);
    }

    /** content, event_id, pid, img, video: a comment on a nearby activity or a reply (pid). */
    private static Object partnerComment(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        String pid = r.param("pid");
        if (!pid.isEmpty() && !pid.equals("0")) {
            return reply(r, pid);
        }
        return addComment(r, "partner", "event_id");
    }

    /** park_id, content: a park comment; pid, content: a reply to one. */
    private static Object parkComment(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        if (!r.param("pid").isEmpty()) {
            return reply(r, r.param("pid"));
        }
        return addComment(r, "park", "park_id");
    }

    /** comment_id: the comment and its reply count (NormalCommentBean: code, msg, comment). */
    private static Object commentShow(Request r) {
        Map<String, Object> c = comment(r.store(), r.param("comment_id"));
        if (c == null) {
            return Reply.fail("400", "评论不存在");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        reply.put("msg", "");
        reply.put("comment", normalComment(r, c));
        return reply;
    }

    private static Object wordsShow(Request r) {
        Map<String, Object> c = comment(r.store(), r.param("comment_id"));
        return c == null ? Reply.fail("400", "评论不存在") : Reply.ok("", words(r, c));
    }

    /** comment_id: the replies as EventReplyBean's rows (event and park comments). */
    private static Object eventReplies(Request r) {
        Map<String, Object> parent = comment(r.store(), r.param("comment_id"));
        if (parent == null) {
            return Reply.fail("400", "评论不存在");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : page(replies(r.store(), parent), r)) {
            Map<String, Object> row = new LinkedHashMap<>();
            String uid = (String) c.get("uid");
            Map<String, Object> to = comment(r.store(), (String) c.get("pid"));
            boolean toReply = to != null && to.get("root") != null;
            row.put("comment_id", c.get("comment_id"));
            row.put("uid", uid);
            row.put("username", name(r.store(), uid));
            row.put("avatar", avatar(r.store(), uid));
            row.put("addtime", c.get("addtime"));
            row.put("content", c.get("content"));
            row.put("pid", c.get("pid"));
            row.put("is_reply", toReply ? "1" : "0");
            row.put("reply_name", to == null ? "" : name(r.store(), (String) to.get("uid")));
            row.put("like", String.valueOf(likes(c).size()));
            row.put("userIsLike", likes(c).contains(uid(r.user())) ? "1" : "0");
            row.put("comment_num", "0");
            out.add(row);
        }
        return Reply.ok("", out);
    }

    /** comment_id: the replies as CommentReply rows (talent boards, nearby activities). */
    private static Object replyList(Request r) {
        Map<String, Object> parent = comment(r.store(), r.param("comment_id"));
        if (parent == null) {
            return Reply.fail("400", "评论不存在");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : page(replies(r.store(), parent), r)) {
            Map<String, Object> row = new LinkedHashMap<>();
            String uid = (String) c.get("uid");
            Map<String, Object> to = comment(r.store(), (String) c.get("pid"));
            boolean toReply = to != null && to.get("root") != null;
            row.put("reply_id", c.get("comment_id"));
            row.put("comment_id", c.get("comment_id"));
            row.put("uid", uid);
            row.put("username", name(r.store(), uid));
            row.put("avatar", avatar(r.store(), uid));
            row.put("content", c.get("content"));
            row.put("addtime", c.get("addtime"));
            row.put("pid", toReply ? c.get("pid") : "0");
            row.put("pid_name", toReply ? name(r.store(), (String) to.get("uid")) : "");
            row.put("like_num", likes(c).size());
            row.put("userIsLike", likes(c).contains(uid(r.user())) ? "1" : "0");
            out.add(row);
        }
        return Reply.ok("", out);
    }

    private static Object like(Request r) {
        return like(r, "comment_id");
    }

    /** Toggles the user's like of the comment or reply named by [key]. */
    private static Object like(Request r, String key) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Map<String, Object> c = comment(r.store(), r.param(key));
        if (c == null) {
            return Reply.fail("400", "评论不存在");
        }
        boolean liked = likes(c).remove(uid(user));
        if (!liked) {
            likes(c).add(uid(user));
        }
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("like_num", String.valueOf(likes(c).size()));
        state.put("like_status", liked ? "0" : "1");
        return Reply.ok(liked ? "取消点赞" : "已点赞", state);
    }

    private static Object delete(Request r) {
        return delete(r, "comment_id");
    }

    /** The author deletes the comment or reply named by [key], with its replies. */
    private static Object delete(Request r, String key) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Map<String, Object> c = comment(r.store(), r.param(key));
        if (c == null) {
            return Reply.fail("400", "评论不存在");
        }
        if (!uid(user).equals(c.get("uid"))) {
            return Reply.fail("400", "只能删除自己的评论");
        }
        data(r.store()).comments.removeIf(x -> x == c || c.get("comment_id").equals(x.get("root")));
        return Reply.ok("删除成功", null);
    }

    /** id (or cid), type: hides a comment or reply from the user. */
    private static Object shield(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        String id = r.param("id").isEmpty() ? r.param("cid") : r.param("id");
        data(r.store()).hidden.add(uid(user) + ":" + id);
        return Reply.ok("已屏蔽", null);
    }

    /** eventid: the invites posted on an activity, as Moment rows. */
    private static Object inviteList(Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : page(topComments(r, "invite", r.param("eventid")), r)) {
            Map<String, Object> row = userCard(r.store(), (String) c.get("uid"));
            row.put("tid", c.get("comment_id"));
            row.put("subject", c.get("content"));
            row.put("time", c.get("addtime"));
            row.put("age", "".equals(row.get("age")) ? 0 : Integer.parseInt((String) row.get("age")));
            out.add(row);
        }
        return Reply.ok("", out);
    }

    /** eventid, subject: an invite on an activity. */
    private static Object addInvite(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        if (r.param("subject").isEmpty()) {
            return Reply.fail("400", "请输入邀约信息");
        }
        Map<String, Object> c = newComment(r, "invite", r.param("eventid"), "0");
        c.put("content", r.param("subject"));
        return Reply.ok("已发布", null);
    }

    // ------------------------------------------------------------------ companion activities

    static Map<String, Object> act(Store store, String tid) {
        for (Map<String, Object> act : data(store).acts) {
            if (act.get("tid").equals(tid)) {
                return act;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<String> members(Map<String, Object> act) {
        return (List<String>) act.get("members");
    }

    /** A companion activity as YuebanAct (and Event) read it, for the user of the request. */
    static Map<String, Object> yuebanAct(Request r, Map<String, Object> act) {
        Map<String, Object> out = new LinkedHashMap<>(act);
        out.remove("members");
        String viewer = uid(r.user());
        out.put("e_type", "user_event");
        out.put("is_self", viewer.equals(act.get("uid")) ? "1" : "0");
        out.put("is_apply", members(act).contains(viewer) ? "1" : "0");
        out.put("apply_number", String.valueOf(members(act).size()));
        out.put("status", act.get("starttime"));
        out.put("time", act.get("starttime"));
        List<String> imgs = new ArrayList<>();
        for (String img : String.valueOf(act.get("img")).split(",")) {
            if (!img.isEmpty()) imgs.add(img);
        }
        Map<String, Object> media = new LinkedHashMap<>();
        media.put("img", imgs);
        media.put("img_thumbnail", imgs);
        out.put("multimedia_img", media);
        List<Map<String, Object>> appliers = new ArrayList<>();
        appliers.add(userCard(r.store(), (String) act.get("uid")));
        for (String uid : members(act)) {
            appliers.add(userCard(r.store(), uid));
        }
        out.put("apply_list", appliers);
        return out;
    }

    private static String time(String millis) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /** The forms send times in seconds. */
    private static String millis(String seconds) {
        return seconds.isEmpty() ? seconds : seconds + "000";
    }

    /** The pictures as the forms send them (a JSON array of URLs), kept as a comma list. */
    private static String imgList(String img) {
        if (!img.startsWith("[")) {
            return img;
        }
        List<String> urls = new ArrayList<>();
        for (JsonElement url : com.google.gson.JsonParser.parseString(img).getAsJsonArray()) {
            urls.add(url.getAsString());
        }
        return String.join(",", urls);
    }

    /** title, subject, place, starttime, endtime (seconds), img, phone; with tid an edit of one's own. */
    private static Object saveAct(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        if (r.param("title").isEmpty()) {
            return Reply.fail("400", "请输入活动标题");
        }
        Map<String, Object> act;
        if (r.param("tid").isEmpty()) {
            act = new LinkedHashMap<>();
            act.put("tid", data(r.store()).nextId());
            act.put("uid", uid(user));
            act.put("members", new ArrayList<String>());
            data(r.store()).acts.add(0, act);
            data(r.store()).talents.add(uid(user));
        } else {
            act = act(r.store(), r.param("tid"));
            if (act == null || !uid(user).equals(act.get("uid"))) {
                return Reply.fail("400", "活动不存在");
            }
        }
        act.put("title", r.param("title"));
        act.put("subject", r.param("subject"));
        act.put("place", r.param("place"));
        act.put("city", r.param("place"));
        act.put("starttime", time(millis(r.param("starttime"))));
        act.put("endtime", time(millis(r.param("endtime"))));
        act.put("img", imgList(r.param("img")));
        act.put("phone", r.param("phone"));
        return Reply.ok("发布成功", null);
    }

    /** All companion activities, or (mine) the ones the user started or joined. */
    private static Object actList(Request r, boolean mine) {
        String viewer = uid(r.user());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> act : data(r.store()).acts) {
            if (mine && !(viewer.equals(act.get("uid")) || members(act).contains(viewer))) continue;
            if (mine) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("data", yuebanAct(r, act));
                out.add(row);
            } else {
                out.add(yuebanAct(r, act));
            }
        }
        Map<String, Object> reply = Reply.ok("", null);
        reply.put("acts", page(out, r));
        return reply;
    }

    /** tid: one companion activity (YuebanActDetailBean: code, msg, act). */
    private static Object actShow(Request r) {
        Map<String, Object> act = act(r.store(), r.param("tid"));
        if (act == null) {
            return Reply.fail("400", "活动已删除");
        }
        Map<String, Object> reply = Reply.ok("", null);
        reply.put("act", yuebanAct(r, act));
        return reply;
    }

    /** tid: the user joins or quits another user's companion activity. */
    private static Object joinAct(Request r, boolean join) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Map<String, Object> act = act(r.store(), r.param("tid"));
        if (act == null) {
            return Reply.fail("400", "活动已删除");
        }
        if (uid(user).equals(act.get("uid"))) {
            return Reply.fail("400", "不能报名自己发起的活动");
        }
        if (join) {
            if (!members(act).contains(uid(user))) members(act).add(uid(user));
            return Reply.ok("已加入该活动", null);
        }
        members(act).remove(uid(user));
        return Reply.ok("已退出该活动", null);
    }

    /** tid: the starter deletes the companion activity. */
    private static Object deleteAct(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Map<String, Object> act = act(r.store(), r.param("tid"));
        if (act == null || !uid(user).equals(act.get("uid"))) {
            return Reply.fail("400", "只能删除自己发起的活动");
        }
        data(r.store()).acts.remove(act);
        return Reply.ok("已删除", null);
    }

    /**
     * content: an application for the talent ("V") badge, kept for the operator to decide; one
     * waits at a time, and a talent needs none.
     */
    private static Object approve(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        if (r.param("content").isEmpty()) {
            return Reply.fail("400", "请填写申请信息");
        }
        if ("1".equals(user.get("yuebanCertificatinStatus"))) {
            return Reply.fail("400", "你已经是达人了");
        }
        Map<String, String> applications = data(r.store()).applications;
        if (applications.containsKey(uid(user))) {
            return Reply.fail("400", "你的申请正在审核中，请耐心等待");
        }
        applications.put(uid(user), r.param("content"));
        return Reply.ok("申请已提交", null);
    }

    /** The talent-badge applications waiting for the operator (uid -> what they wrote). */
    public static Map<String, String> applications(Store store) {
        synchronized (store) {
            return new LinkedHashMap<>(data(store).applications);
        }
    }

    // ------------------------------------------------------------------ talents

    /**
     * The talents: the users who started companion activities and the certified ones
     * (yuebanCertificatinStatus "1", which the operator gives), as UserBean reads them (under data).
     */
    private static Object talentList(Request r) {
        List<Map<String, Object>> users = new ArrayList<>();
        Set<String> talents = new LinkedHashSet<>(data(r.store()).talents);
        for (Map<String, Object> user : r.store().users()) {
            if ("1".equals(user.get("yuebanCertificatinStatus"))) {
                talents.add(uid(user));
            }
        }
        for (String uid : talents) {
            users.add(userCard(r.store(), uid));
        }
        return Reply.of(200, "", page(users, r));
    }

    /** tuid: the moments a talent posted (their circle posts), as Action rows. */
    private static Object talentMoments(Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        boolean following = data(r.store()).fans.getOrDefault(r.param("tuid"), new HashSet<>()).contains(uid(r.user()));
        for (Map<String, Object> post : HomeRoutes.postsBy(r.store(), r.param("tuid"), uid(r.user()))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("tid", post.get("comment_id"));
            row.put("uid", post.get("uid"));
            row.put("username", name(r.store(), String.valueOf(post.get("uid"))));
            row.put("avatar", avatar(r.store(), String.valueOf(post.get("uid"))));
            row.put("subject", post.get("content"));
            row.put("time", post.get("addtime"));
            row.put("multimedia_type", post.get("multimedia_type"));
            @SuppressWarnings("unchecked")
            Map<String, Object> img = (Map<String, Object>) post.get("imgInfo");
            List<String> imgs = new ArrayList<>();
            for (String url : String.valueOf(img.get("img")).split(",")) {
                if (!url.isEmpty()) imgs.add(url);
            }
            row.put("multimedia_img", Map.of("img", imgs, "img_thumbnail", imgs));
            row.put("multimedia_video", post.get("videoInfo"));
            row.put("like_num", post.get("like"));
            row.put("comment_num", post.get("comment_num"));
            row.put("userIsLike", post.get("userIsLike"));
            row.put("is_attention", following ? "1" : "0");
            out.add(row);
        }
        return Reply.ok("", page(out, r));
    }

    /**
     * content: a talent's message to their fans; each fan gets it among their system notices, which
     * name the talent's IM account (cp_uid) for the chat the notice opens.
     */
    private static Object messageFans(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        if (r.param("content").trim().isEmpty()) {
            return Reply.fail("400", "请输入消息内容");
        }
        for (String fan : data(r.store()).fans.getOrDefault(uid(user), new HashSet<>())) {
            Notices.send(r.store(), fan, Notices.SYSTEM, user, Map.of("cp_uid", user.get("yx_accid"), "content", r.param("content")));
        }
        return Reply.ok("发送成功", null);
    }

    /** tuid: a talent's card, with whether the user follows them. */
    private static Object talentCard(Request r) {
        String tuid = r.param("tuid");
        if (userOf(r.store(), tuid) == null) {
            return Reply.fail("413", "该用户不存在");
        }
        Map<String, Object> card = userCard(r.store(), tuid);
        Map<String, Object> user = userOf(r.store(), tuid);
        card.put("user_height", user.get("user_height") == null ? "" : user.get("user_height"));
        card.put("user_city", user.get("user_city") == null ? "" : user.get("user_city"));
        card.put("attention_status", data(r.store()).fans.getOrDefault(tuid, new HashSet<>()).contains(uid(r.user())) ? 1 : 0);
        return Reply.ok("", card);
    }

    /** tuid: the companion activities a talent started, as EventBean's rows. */
    private static Object talentEvents(Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> act : data(r.store()).acts) {
            if (act.get("uid").equals(r.param("tuid"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("e_type", "user_event");
                row.put("data", yuebanAct(r, act));
                out.add(row);
            }
        }
        return Reply.ok("", page(out, r));
    }

    /** tuid: follows the talent, or unfollows one already followed ("200" followed, "400" not). */
    private static Object follow(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Set<String> fans = data(r.store()).fans.computeIfAbsent(r.param("tuid"), k -> new LinkedHashSet<>());
        if (fans.remove(uid(user))) {
            return Reply.fail("400", "已取消关注");
        }
        fans.add(uid(user));
        Notices.send(r.store(), r.param("tuid"), Notices.FOLLOWS, user, Map.of("content", "关注了你", "attentionType", 2));
        return Reply.ok("已关注", null);
    }

    /** tuid: the talent's fans, as Watch rows. */
    private static Object fans(Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String uid : data(r.store()).fans.getOrDefault(r.param("tuid"), new HashSet<>())) {
            out.add(userCard(r.store(), uid));
        }
        return Reply.ok("", page(out, r));
    }

    // ------------------------------------------------------------------ nearby activities

    private static Map<String, Object> partnerEvent(Request r, JsonObject seed) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            out.put(e.getKey(), e.getValue().getAsString());
        }
        Set<String> members = data(r.store()).signups.getOrDefault(str(seed, "event_id"), new HashSet<>());
        out.put("membernum", membernum(r.store(), str(seed, "event_id"), members));
        out.put("is_apply", members.contains(uid(r.user())) ? "1" : "0");
        out.put("can_not_apply", 0);
        return out;
    }

    /** All nearby activities, or (mine) the ones the user signed up for. */
    private static Object partnerList(Request r, boolean mine) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : r.store().seed("partner_events")) {
            Map<String, Object> item = partnerEvent(r, e.getAsJsonObject());
            if (!mine || item.get("is_apply").equals("1")) {
                out.add(item);
            }
        }
        return Reply.ok("", page(out, r));
    }

    /** event_id: a nearby activity and its members' avatars (ZhouBianDetail). */
    private static Object partnerInfo(Request r) {
        JsonObject seed = findSeed(r.store(), "partner_events", "event_id", r.param("event_id"));
        if (seed == null) {
            return Reply.fail("400", "活动不存在");
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("event_info", partnerEvent(r, seed));
        List<Map<String, Object>> avatars = new ArrayList<>();
        for (String uid : data(r.store()).signups.getOrDefault(r.param("event_id"), new HashSet<>())) {
            avatars.add(userCard(r.store(), uid));
        }
        detail.put("avatar_list", avatars);
        return Reply.ok("", detail);
    }

    // ------------------------------------------------------------------ companion records

    /** tuid, place, starttime (s), type: the user files a companion hike with tuid. */
    private static Object addRecord(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        if (userOf(r.store(), r.param("tuid")) == null || r.param("place").isEmpty() || r.param("starttime").isEmpty()) {
            return Reply.fail("400", "请完整填写约伴信息");
        }
        if (!data(r.store()).positionOn.contains(uid(user))) {
            return Reply.fail("400", "请先开启授权定位");
        }
        Map<String, Object> record = new LinkedHashMap<>();
        String tuid = r.param("tuid");
        record.put("rid", data(r.store()).nextId());
        record.put("uid", uid(user));
        record.put("username", name(r.store(), uid(user)));
        record.put("avatar", avatar(r.store(), uid(user)));
        record.put("tuid", tuid);
        record.put("tusername", name(r.store(), tuid));
        record.put("tavatar", avatar(r.store(), tuid));
        record.put("place", r.param("place"));
        record.put("commitment", r.param("type"));
        String start;
        try {
            start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(r.param("starttime")) * 1000));
        } catch (NumberFormatException e) {
            return Reply.fail("400", "请选择约伴时间");
        }
        record.put("starttime", start);
        record.put("time", start);
        data(r.store()).records.add(0, record);
        return Reply.ok("备案成功", null);
    }

    /** The user's companion records, newest first. */
    private static Object recordList(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> record : data(r.store()).records) {
            if (uid(user).equals(record.get("uid"))) {
                mine.add(record);
            }
        }
        return Reply.ok("", page(mine, r));
    }

    /** Turns the user's location authorization for companion hikes on or off. */
    private static Object switchPosition(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Set<String> on = data(r.store()).positionOn;
        if (!on.remove(uid(user))) {
            on.add(uid(user));
        }
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("record_status", on.contains(uid(user)) ? 1 : 0);
        return Reply.of(200, "", status);
    }

    // ------------------------------------------------------------------ parks

    private static Map<String, Object> park(JsonObject seed) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonArray()) {
                List<String> list = new ArrayList<>();
                for (JsonElement x : v.getAsJsonArray()) list.add(x.getAsString());
                out.put(e.getKey(), list);
            } else {
                out.put(e.getKey(), v.getAsString());
            }
        }
        return out;
    }

    /** city: the parks of the city. */
    private static Object parkList(Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : r.store().seed("parks")) {
            JsonObject o = e.getAsJsonObject();
            String city = r.param("city");
            if (str(o, "city").equals(city) || city.startsWith(str(o, "city"))) {
                out.add(park(o));
            }
        }
        return Reply.ok("", out);
    }

    /** The park of the 脱单 check-in (the park marked "love"), or an empty park when none is. */
    private static Object defaultPark(Request r) {
        for (JsonElement e : r.store().seed("parks")) {
            if (str(e.getAsJsonObject(), "love").equals("1")) {
                return Reply.ok("", park(e.getAsJsonObject()));
            }
        }
        return Reply.ok("", new LinkedHashMap<>());
    }

    /** park_id: the user checks in at the park, or (out) ends the check-in. */
    private static Object punch(Request r, boolean in) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Map<String, Integer> visits = data(r.store()).punches.computeIfAbsent(r.param("park_id"), k -> new LinkedHashMap<>());
        if (in) {
            visits.merge(uid(user), 1, Integer::sum);
            user.put("punch_park", r.param("park_id"));
            return Reply.ok("打卡成功", null);
        }
        user.remove("punch_park");
        return Reply.ok("已取消打卡", null);
    }

    /** park_id: the users who checked in there, as the check-in list's rows. */
    private static Object punchList(Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Integer> visits = data(r.store()).punches.getOrDefault(r.param("park_id"), new LinkedHashMap<>());
        for (Map.Entry<String, Integer> e : visits.entrySet()) {
            Map<String, Object> row = userCard(r.store(), e.getKey());
            Map<String, Object> user = userOf(r.store(), e.getKey());
            row.put("num", String.valueOf(e.getValue()));
            row.put("time", now());
            row.put("isHere", user != null && r.param("park_id").equals(user.get("punch_park")) ? "1" : "0");
            row.put("isOuyu", "0");
            out.add(row);
        }
        return Reply.of(200, "", page(out, r));
    }

    private static Object punchAvatars(Request r) {
        List<String> out = new ArrayList<>();
        for (String uid : data(r.store()).punches.getOrDefault(r.param("park_id"), new LinkedHashMap<>()).keySet()) {
            out.add(avatar(r.store(), uid));
        }
        return Reply.of(200, "", out);
    }

    /** park_id: the user's state in the park's 约步 community (StatusInfo). */
    private static Object communityInfo(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        JsonObject park = findSeed(r.store(), "parks", "id", r.param("park_id"));
        Set<String> members = data(r.store()).communities.getOrDefault(r.param("park_id"), new HashSet<>());
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("parkId", r.param("park_id"));
        status.put("vipStatus", members.contains(uid(user)) ? "1" : "0");
        status.put("isVisible", data(r.store()).invisible.contains(r.param("park_id") + "/" + uid(user)) ? 0 : 1);
        status.put("price", park == null ? "" : str(park, "community_price"));
        status.put("imgUrl", park == null ? "" : str(park, "url"));
        List<Map<String, Object>> users = new ArrayList<>();
        for (String uid : members) {
            if (!data(r.store()).invisible.contains(r.param("park_id") + "/" + uid)) users.add(userCard(r.store(), uid));
        }
        status.put("users", users);
        return Reply.ok("", status);
    }

    /** park_id: the community's members, without those who chose not to be shown (OneCommunityShow). */
    private static Object communityUsers(Request r) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (String uid : data(r.store()).communities.getOrDefault(r.param("park_id"), new HashSet<>())) {
            if (!data(r.store()).invisible.contains(r.param("park_id") + "/" + uid)) {
                users.add(userCard(r.store(), uid));
            }
        }
        return Reply.of(200, "", page(users, r));
    }

    /** park_id, display (1 shown, 0 hidden): whether the member is shown on the community's list. */
    private static Object showInCommunity(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        if (!data(r.store()).communities.getOrDefault(r.param("park_id"), new HashSet<>()).contains(uid(user))) {
            return Reply.fail("400", "你还不是社群成员");
        }
        String key = r.param("park_id") + "/" + uid(user);
        if ("0".equals(r.param("display"))) {
            data(r.store()).invisible.add(key);
        } else {
            data(r.store()).invisible.remove(key);
        }
        return Reply.ok("已完成", null);
    }

    private static Object leaveCommunity(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Set<String> members = data(r.store()).communities.get(r.param("park_id"));
        if (members == null || !members.remove(uid(user))) {
            return Reply.fail("400", "你还不是社群成员");
        }
        return Reply.ok("已退出约步社群", null);
    }
}
