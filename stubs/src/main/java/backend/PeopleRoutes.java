/*
 * Part of the stand-in backend (see BackendServer): the routes of a user's profile and of the
 * people around them. A profile (user/UserDetails) is built from the account (AccountRoutes) and
 * what the user edited (user/editUserDetails), album photos, follows, the blacklist, and the gifts
 * and rewards received. The coin wallet keeps its balance on the account ("balance", as the
 * activity sign-up spends it) with a log of every change; coins are bought only through an order
 * that no payment settles (pay/goldPay answers an unpaid order), and so are the member services
 * (pay/vipPay, pay/CpVipPay, ...): nothing here makes anyone a member. Reports, feedback and
 * safety records are kept as sent. The operator's records (coin prices, props, member prices,
 * the profile's options, the help centre) are in resources backend/people.json.
 */
package backend;

import com.google.gson.JsonArray;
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class PeopleRoutes {

    private static final int PAGE_SIZE = 10;
    private static final JsonObject OPERATOR = load();
    /** The profile fields a user fills in (user/editUserDetails keeps them on the account). */
    private static final String[] PROFILE_FIELDS = {"user_sex", "user_birthday", "user_native_city", "user_marry",
            "user_city", "occupation", "user_height", "user_nation", "user_education", "user_salary", "user_friends",
            "user_outward", "about_house", "user_birthcity", "user_age"};

    /** What the users did, for one server's life. */
    private static final class PeopleData {
        final Map<String, List<Map<String, Object>>> images = new HashMap<>();   // uid -> album
        final Map<String, Set<String>> follows = new HashMap<>();                // uid -> uids followed
        final Map<String, Set<String>> blacklist = new HashMap<>();              // uid -> uids blocked
        final Map<String, List<Map<String, Object>>> goldLog = new HashMap<>();  // uid -> coin changes
        final Map<String, List<Map<String, Object>>> giftLog = new HashMap<>();  // uid -> gifts sent (-1) / received (1)
        final Map<String, Map<String, Integer>> gifts = new HashMap<>();         // uid -> rid -> props owned
        final Map<String, List<Map<String, Object>>> remarks = new HashMap<>();  // "from>to" -> messages left
        final List<Map<String, Object>> reports = new ArrayList<>();
        final List<Map<String, Object>> feedback = new ArrayList<>();
        final List<Map<String, Object>> orders = new ArrayList<>();              // unpaid orders
        int lastId = 50000;

        String nextId() {
            return String.valueOf(++lastId);
        }
    }

    private static final Map<Store, PeopleData> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private PeopleRoutes() {
    }

    static void addTo(BackendServer server) {
        // profile
        server.add("user/UserDetails", PeopleRoutes::details);
        server.add("user/userImages", PeopleRoutes::images);
        server.add("user/addUserImage", PeopleRoutes::addImage);
        server.add("user/delUserImage", PeopleRoutes::delImage);
        server.add("user/userTagArray", PeopleRoutes::tags);
        server.add("Attention/Attention", PeopleRoutes::follow);
        server.add("Attention/InviteAttention", r -> notify(r, "tuid", Notices.FOLLOWS, "邀请你关注TA", "已发出邀请"));
        server.add("walk/toGreet", r -> notify(r, "tuid", Notices.GREETS, "向你打了个招呼", "已发送"));
        // the match card's actions: greeting and messaging a match are member services
        server.add("CpDraw/toGreet", r -> memberOnly(r, true));
        server.add("CpDraw/toWhisper", r -> memberOnly(r, false));
        // blacklist
        server.add("user/blackuser", PeopleRoutes::block);
        server.add("user/BlackList", PeopleRoutes::blackList);
        server.add("user/DelBlackUser", PeopleRoutes::unblock);
        // reports, feedback, help
        server.add("report/addReport", PeopleRoutes::report);
        server.add("error/setError", PeopleRoutes::feedback);
        server.add("help/getHelpInfo", PeopleRoutes::help);
        // coin wallet and gifts
        server.add("gold/userBlance", PeopleRoutes::balance);
        server.add("pay/GoldPrice", r -> Reply.ok("", OPERATOR.get("gold_prices")));
        server.add("pay/goldPay", PeopleRoutes::order);
        server.add("gold/getGoldLog", r -> log(r, data(r.store()).goldLog));
        server.add("gold/rewardPrice", PeopleRoutes::props);
        server.add("gold/convertVip", PeopleRoutes::buyProp);
        server.add("gold/myGift", PeopleRoutes::myGifts);
        server.add("gold/getGiftLog", r -> log(r, data(r.store()).giftLog));
        server.add("gold/GiftToGold", PeopleRoutes::giftToGold);
        server.add("gold/sendGift", PeopleRoutes::sendGift);
        server.add("gold/toReward", PeopleRoutes::sendGift);
        // member services: prices, and orders no payment settles
        server.add("pay/vipPrice", PeopleRoutes::vipPrices);
        server.add("pay/vipPay", PeopleRoutes::order);
        server.add("pay/CpVipPay", PeopleRoutes::order);
        server.add("pay/JztjVipPay", PeopleRoutes::order);
        server.add("pay/TuoDanClubVipPay", PeopleRoutes::order);
        server.add("pay/YuebuClubVipPay", PeopleRoutes::order);
        server.add("pay/groupVipPay", PeopleRoutes::order);
        // meeting people: who met me, their card, leaving messages
        server.add("cp/meetUserInfo", PeopleRoutes::meetUser);
        server.add("cp/meetRemarkList", PeopleRoutes::remarks);
        server.add("cp/meetmsg", PeopleRoutes::leaveRemark);
        server.add("cp/angle_caption", r -> Reply.ok("", OPERATOR.get("blind_date_url").getAsString()));
    }

    private static JsonObject load() {
        try (InputStream in = PeopleRoutes.class.getResourceAsStream("/backend/people.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static PeopleData data(Store store) {
        return DATA.computeIfAbsent(store, s -> new PeopleData());
    }

    private static String uid(Map<String, Object> user) {
        return String.valueOf(user.get("uid"));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static int page(Request r) {
        return r.page();
    }

    private static <T> List<T> page(List<T> all, Request r) {
        return Request.slice(all, r.page(), PAGE_SIZE);
    }

    /** A notice of [kind] to the user named by [key] (a greeting, an invitation to follow back). */
    private static Object notify(Request r, String key, String kind, String content, String msg) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        String to = r.param(key);
        if (r.store().userBy("uid", to) == null || to.equals(uid(user))) {
            return Reply.fail("400", "用户不存在");
        }
        Notices.send(r.store(), to, kind, user, Map.of("content", content));
        return Reply.ok(msg, null);
    }

    // ---- profile ----

    /** uid (the profile shown), token (the viewer, if signed in). */
    private static Object details(Request r) {
        Map<String, Object> owner = r.store().userBy("uid", r.param("uid"));
        if (owner == null) {
            return Reply.fail("400", "用户不存在");
        }
        PeopleData data = data(r.store());
        Map<String, Object> viewer = r.user();
        String ownerId = uid(owner);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("username", owner.get("nickname"));
        info.put("avatar", owner.get("avatar"));
        for (String field : PROFILE_FIELDS) {
            info.put(field, owner.get(field) == null ? "" : String.valueOf(owner.get(field)));
        }
        if (info.get("user_sex").equals("")) {
            info.put("user_sex", "1".equals(owner.get("sex")) ? "男" : "2".equals(owner.get("sex")) ? "女" : "");
        }
        if (info.get("user_birthcity").equals("")) {
            info.put("user_birthcity", info.get("user_city"));
        }
        if (info.get("user_age").equals("")) {
            info.put("user_age", Records.age(owner));
        }
        int followStatus = 0;
        String black = "0";
        if (viewer != null) {
            boolean iFollow = data.follows.getOrDefault(uid(viewer), Set.of()).contains(ownerId);
            boolean theyFollow = data.follows.getOrDefault(ownerId, Set.of()).contains(uid(viewer));
            followStatus = iFollow ? (theyFollow ? 3 : 1) : (theyFollow ? 2 : 0);
            black = data.blacklist.getOrDefault(uid(viewer), Set.of()).contains(ownerId) ? "1" : "0";
        }
        info.put("user_attention", followStatus);
        info.put("user_black", black);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userinfo", info);
        result.put("select", OPERATOR.get("profile_select"));
        result.put("images", data.images.getOrDefault(ownerId, List.of()));
        result.put("tag", FollowRoutes.tags(r, ownerId));
        result.put("Gift", received(data, ownerId, "1"));
        result.put("Reward", received(data, ownerId, "2"));
        return Reply.ok("", result);
    }

    /** The props of one type (1 gifts, 2 rewards) the user received, counted by prop. */
    private static Map<String, Object> received(PeopleData data, String uid, String type) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        int total = 0;
        for (Map<String, Object> entry : data.giftLog.getOrDefault(uid, List.of())) {
            if ("1".equals(String.valueOf(entry.get("direction"))) && type.equals(entry.get("prop_type"))) {
                counts.merge(String.valueOf(entry.get("icon")), 1, Integer::sum);
                total++;
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        counts.forEach((icon, count) -> list.add(Map.of("icon", icon, "count", String.valueOf(count))));
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("count", String.valueOf(total));
        bean.put("data", list);
        return bean;
    }

    private static Object images(Request r) {
        Map<String, Object> user = r.user();
        return user == null ? Reply.signedOut() : Reply.ok("", data(r.store()).images.getOrDefault(uid(user), List.of()));
    }

    /** img: an uploaded photo's address; an album holds at most 8. */
    private static Object addImage(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> album = data(r.store()).images.computeIfAbsent(uid(user), k -> new ArrayList<>());
        if (album.size() >= 8) {
            return Reply.fail("400", "相册最多8张照片");
        }
        if (r.param("img").isEmpty()) {
            return Reply.fail("400", "请选择照片");
        }
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("img_id", data(r.store()).nextId());
        image.put("img", r.param("img"));
        album.add(image);
        return Reply.ok("添加成功", Map.of("img_id", image.get("img_id")));
    }

    private static Object delImage(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        boolean removed = data(r.store()).images.getOrDefault(uid(user), new ArrayList<>())
                .removeIf(image -> r.param("img_id").equals(image.get("img_id")));
        return removed ? Reply.ok("删除成功", null) : Reply.fail("400", "图片不存在");
    }

    private static Object tags(Request r) {
        Map<String, Object> user = r.user();
        return user == null ? Reply.signedOut() : Reply.ok("", Map.of("tag", FollowRoutes.tags(r, uid(user))));
    }

    /**
     * tid: follows the user, or stops following one already followed. The answer's code is a number
     * (200 followed, 400 no longer followed) with the new followStatus.
     */
    private static Object follow(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        String target = r.param("tid").isEmpty() ? r.param("op_id") : r.param("tid");
        if (r.store().userBy("uid", target) == null || target.equals(uid(user))) {
            return Reply.of(401, "不能关注该用户", null);
        }
        PeopleData data = data(r.store());
        Set<String> mine = data.follows.computeIfAbsent(uid(user), k -> new LinkedHashSet<>());
        boolean theyFollow = data.follows.getOrDefault(target, Set.of()).contains(uid(user));
        if (mine.remove(target)) {
            return Reply.of(400, "已取消关注", Map.of("followStatus", theyFollow ? 2 : 0));
        }
        mine.add(target);
        Notices.send(r.store(), target, Notices.FOLLOWS, user, Map.of("content", "关注了你", "attentionType", 1));
        return Reply.of(200, "已关注", Map.of("followStatus", theyFollow ? 3 : 1));
    }

    /** cp_uid: greeting (the match gets the greeting) or messaging a match needs the 约步 membership. */
    private static Object memberOnly(Request r, boolean greet) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Object vip = user.get("cp_vip_info");
        if (vip instanceof Map && "1".equals(((Map<?, ?>) vip).get("vip_status"))) {
            if (greet) {
                Notices.send(r.store(), r.param("cp_uid"), Notices.GREETS, user, Map.of("content", "向你打了个招呼"));
            }
            return Reply.ok("已发送", null);
        }
        return Reply.fail("300", "开通约步会员服务后才能和TA打招呼、发消息");
    }

    // ---- blacklist ----

    private static Object block(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        String target = r.param("tid").isEmpty() ? r.param("op_id") : r.param("tid");
        if (r.store().userBy("uid", target) == null || target.equals(uid(user))) {
            return Reply.fail("400", "不能拉黑该用户");
        }
        data(r.store()).blacklist.computeIfAbsent(uid(user), k -> new LinkedHashSet<>()).add(target);
        return Reply.ok("已拉黑", null);
    }

    private static Object blackList(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String blocked : data(r.store()).blacklist.getOrDefault(uid(user), Set.of())) {
            Map<String, Object> other = r.store().userBy("uid", blocked);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("tid", blocked);
            item.put("username", other.get("nickname"));
            item.put("avatar", other.get("avatar"));
            list.add(item);
        }
        return Reply.ok("", page(list, r));
    }

    private static Object unblock(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        boolean removed = data(r.store()).blacklist.getOrDefault(uid(user), new LinkedHashSet<>()).remove(r.param("tid"));
        return removed ? Reply.ok("已移出黑名单", null) : Reply.fail("400", "该用户不在黑名单中");
    }

    /** page: the help centre's pictures and one page of its questions (numeric code, as HelpCenterActivity reads it). */
    private static Object help(Request r) {
        JsonObject help = OPERATOR.getAsJsonObject("help").deepCopy();
        List<JsonElement> titles = new ArrayList<>();
        help.getAsJsonArray("title").forEach(titles::add);
        JsonArray page = new JsonArray();
        page(titles, r).forEach(page::add);
        help.add("title", page);
        return Reply.of(200, "", help);
    }

    // ---- reports and feedback ----

    /** type (where it was reported), reason, tid, tuid, content, img: kept for the operator. */
    private static Object report(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        if (r.param("tid").isEmpty()) {
            return Reply.fail("400", "未获取到举报信息");
        }
        Map<String, Object> report = new LinkedHashMap<>(r.params);
        report.remove("token");
        report.put("uid", uid(user));
        report.put("time", now());
        data(r.store()).reports.add(report);
        return Reply.ok("举报成功，我们会尽快处理", null);
    }

    /** Feedback and hiking-safety records (error_type), with the device details the app appends. */
    private static Object feedback(Request r) {
        if (r.param("error").isEmpty()) {
            return Reply.fail("400", "请输入反馈内容");
        }
        Map<String, Object> entry = new LinkedHashMap<>(r.params);
        entry.put("time", now());
        data(r.store()).feedback.add(entry);
        return Reply.ok("提交成功", null);
    }

    /** The reports received so far (for tests and the operator). */
    public static List<Map<String, Object>> reports(Store store) {
        synchronized (store) {
            return new ArrayList<>(data(store).reports);
        }
    }

    /** The feedback and safety records received so far. */
    public static List<Map<String, Object>> feedback(Store store) {
        synchronized (store) {
            return new ArrayList<>(data(store).feedback);
        }
    }

    /** The uids the user follows (the followed feeds and my follows read them). */
    static List<String> follows(Store store, String uid) {
        synchronized (store) {
            return new ArrayList<>(data(store).follows.getOrDefault(uid, Set.of()));
        }
    }

    /** The messages left for uid (cp/meetmsg), newest first. */
    static List<Map<String, Object>> remarksTo(Store store, String uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (store) {
            for (List<Map<String, Object>> remarks : data(store).remarks.values()) {
                for (Map<String, Object> remark : remarks) {
                    if (uid.equals(remark.get("uid"))) {
                        list.add(remark);
                    }
                }
            }
        }
        list.sort((a, b) -> String.valueOf(b.get("msg_addtime")).compareTo(String.valueOf(a.get("msg_addtime"))));
        return list;
    }

    /** The uids of the users who follow uid, in the order they first followed anyone. */
    static List<String> followers(Store store, String uid) {
        List<String> list = new ArrayList<>();
        synchronized (store) {
            for (Map.Entry<String, Set<String>> e : data(store).follows.entrySet()) {
                if (e.getValue().contains(uid)) {
                    list.add(e.getKey());
                }
            }
        }
        return list;
    }

    // ---- coins, props and gifts ----

    private static int balanceOf(Map<String, Object> user) {
        Object balance = user.get("balance");
        return balance == null ? 0 : (int) Double.parseDouble(String.valueOf(balance));
    }

    /** Changes the user's coins by delta and logs it (income 1 / expense -1 in the bill lists). */
    private static void addCoins(PeopleData data, Map<String, Object> user, int delta, String remark, Map<String, Object> other) {
        user.put("balance", balanceOf(user) + delta);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("type", delta >= 0 ? "1" : "-1");
        entry.put("num", String.valueOf(Math.abs(delta)));
        entry.put("remark", remark);
        entry.put("time", now());
        entry.put("source", other == null ? "system" : "user");
        entry.put("tuid", other == null ? "" : uid(other));
        entry.put("avatar", other == null ? "" : other.get("avatar"));
        data.goldLog.computeIfAbsent(uid(user), k -> new ArrayList<>()).add(0, entry);
    }

    /** Coins the user spends on another part (a promotion, a circle, an audio topic or course package, an activity), logged with what was bought. */
    static void spend(Store store, Map<String, Object> user, int coins, String remark) {
        addCoins(data(store), user, -coins, remark, null);
    }

    private static Object balance(Request r) {
        Map<String, Object> user = r.user();
        return user == null ? Reply.signedOut() : Reply.ok("", Map.of("balance", balanceOf(user)));
    }

    /** type (1 income, -1 expense), page: the user's log entries of that direction. */
    private static Object log(Request r, Map<String, List<Map<String, Object>>> logs) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> entry : logs.getOrDefault(uid(user), List.of())) {
            String direction = String.valueOf(entry.getOrDefault("direction", entry.get("type")));
            if (direction.equals(r.param("type"))) {
                list.add(entry);
            }
        }
        return Reply.ok("", page(list, r));
    }

    private static JsonObject prop(String rid) {
        for (JsonElement e : OPERATOR.getAsJsonArray("props")) {
            if (e.getAsJsonObject().get("rid").getAsString().equals(rid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** type: the props of that kind (1 gifts, 2 rewards) with their prices in coins. */
    private static Object props(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : OPERATOR.getAsJsonArray("props")) {
            if (e.getAsJsonObject().get("type").getAsString().equals(r.param("type"))) {
                list.add(e);
            }
        }
        return Reply.ok("", list);
    }

    /** rid: buys one prop with coins; it goes to the user's props. */
    private static Object buyProp(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        JsonObject prop = prop(r.param("rid"));
        if (prop == null) {
            return Reply.fail("400", "道具不存在");
        }
        int price = prop.get("price").getAsInt();
        if (balanceOf(user) < price) {
            return Reply.fail("400", "徒徒币不足，请先充值");
        }
        PeopleData data = data(r.store());
        addCoins(data, user, -price, "兑换" + prop.get("title").getAsString(), null);
        data.gifts.computeIfAbsent(uid(user), k -> new LinkedHashMap<>()).merge(r.param("rid"), 1, Integer::sum);
        return Reply.ok("兑换成功", null);
    }

    private static Object myGifts(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        data(r.store()).gifts.getOrDefault(uid(user), Map.of()).forEach((rid, count) -> {
            JsonObject prop = prop(rid);
            Map<String, Object> gift = new LinkedHashMap<>();
            gift.put("rid", rid);
            gift.put("title", prop.get("title").getAsString());
            gift.put("icon", prop.get("icon").getAsString());
            gift.put("price", prop.get("price").getAsString());
            gift.put("count", String.valueOf(count));
            list.add(gift);
        });
        return Reply.ok("", list);
    }

    /** rid: turns the user's props of that kind back into coins at their price. */
    private static Object giftToGold(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        PeopleData data = data(r.store());
        Integer count = data.gifts.getOrDefault(uid(user), new HashMap<>()).remove(r.param("rid"));
        JsonObject prop = prop(r.param("rid"));
        if (count == null || count == 0 || prop == null) {
            return Reply.fail("400", "没有可兑换的礼物");
        }
        addCoins(data, user, count * prop.get("price").getAsInt(), "礼物兑换徒徒币", null);
        return Reply.ok("兑换成功", null);
    }

    /** tuid, rid: gives one prop (a gift, or a reward) to another user, paid with coins; it goes to their props. */
    private static Object sendGift(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Map<String, Object> other = r.store().userBy("uid", r.param("tuid"));
        JsonObject prop = prop(r.param("rid"));
        if (other == null || prop == null) {
            return Reply.fail("400", "赠送失败");
        }
        int price = prop.get("price").getAsInt();
        if (balanceOf(user) < price) {
            return Reply.fail("400", "徒徒币不足，请先充值");
        }
        PeopleData data = data(r.store());
        addCoins(data, user, -price, "赠送" + prop.get("title").getAsString(), other);
        for (Map<String, Object> side : List.of(user, other)) {
            Map<String, Object> entry = new LinkedHashMap<>();
            boolean sent = side == user;
            Map<String, Object> peer = sent ? other : user;
            entry.put("direction", sent ? "-1" : "1");
            entry.put("prop_type", prop.get("type").getAsString());
            entry.put("icon", prop.get("icon").getAsString());
            entry.put("num", "1");
            entry.put("remark", prop.get("title").getAsString());
            entry.put("time", now());
            entry.put("source", "user");
            entry.put("tuid", uid(peer));
            entry.put("avatar", peer.get("avatar"));
            data.giftLog.computeIfAbsent(uid(side), k -> new ArrayList<>()).add(0, entry);
        }
        data.gifts.computeIfAbsent(uid(other), k -> new LinkedHashMap<>()).merge(r.param("rid"), 1, Integer::sum);
        return Reply.ok("赠送成功", null);
    }

    // ---- member services ----

    /** type: the prices of a member service. */
    private static Object vipPrices(Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : OPERATOR.getAsJsonArray("vip_prices")) {
            if (e.getAsJsonObject().get("type").getAsString().equals(r.param("type"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return Reply.ok("", Map.of("list", list));
    }

    /**
     * An order for coins or a member service, to be paid with WeChat or Alipay. It stays unpaid:
     * no payment provider settles it here, so no coins or membership are granted.
     */
    private static Object order(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        PeopleData data = data(r.store());
        String id = data.nextId();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("appid", "stand-in");
        order.put("partnerid", "stand-in");
        order.put("prepayid", "order" + id);
        order.put("noncestr", id);
        order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.put("sign", "");
        order.put("orderInfo", "order" + id);
        order.put("video_log", "0");
        order.put("order_id", id);
        Map<String, Object> kept = new LinkedHashMap<>(r.params);
        kept.remove("token");
        kept.put("uid", uid(user));
        kept.put("order_id", id);
        kept.put("paid", false);
        data.orders.add(kept);
        return Reply.ok("", order);
    }

    /** The orders made so far; none is ever paid. */
    public static List<Map<String, Object>> orders(Store store) {
        synchronized (store) {
            return new ArrayList<>(data(store).orders);
        }
    }

    // ---- meeting people ----

    /** uid: the card of a user who met the signed-in user. */
    private static Object meetUser(Request r) {
        Map<String, Object> other = r.store().userBy("uid", r.param("uid"));
        if (other == null) {
            return Reply.fail("400", "用户不存在");
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("uid", uid(other));
        card.put("nickname", other.get("nickname"));
        card.put("avatar", other.get("avatar"));
        card.put("sex", other.get("sex"));
        card.put("age", Records.age(other));
        card.put("city", other.getOrDefault("user_city", ""));
        card.put("user_tag", FollowRoutes.tags(r, uid(other)));
        return Reply.ok("", card);
    }

    private static String pair(String from, String to) {
        return from.compareTo(to) < 0 ? from + ">" + to : to + ">" + from;
    }

    /** tuid, page: the messages the signed-in user and tuid left each other, newest first. */
    private static Object remarks(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> all = data(r.store()).remarks.getOrDefault(pair(uid(user), r.param("tuid")), List.of());
        return Reply.ok("", Map.of("remarklistArray", page(all, r)));
    }

    /** tuid, content: leaves a message for tuid. */
    private static Object leaveRemark(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            user = r.store().userBy("uid", r.param("uid"));
        }
        if (user == null) {
            return Reply.signedOut();
        }
        if (r.param("content").isEmpty()) {
            return Reply.fail("400", "请输入留言内容");
        }
        Map<String, Object> remark = new LinkedHashMap<>();
        remark.put("senduid", uid(user));
        remark.put("uid", r.param("tuid"));
        remark.put("username", user.get("nickname"));
        remark.put("avatar", user.get("avatar"));
        remark.put("content", r.param("content"));
        remark.put("msg_addtime", now());
        data(r.store()).remarks.computeIfAbsent(pair(uid(user), r.param("tuid")), k -> new ArrayList<>()).add(0, remark);
        return Reply.ok("留言成功", null);
    }
}
