/*
 * Part of the stand-in backend (see BackendServer): the older matching screens (old/cp, old/meet,
 * old/tuodan, old/cpinvite), built on the registered users and what they do here.
 *
 * - Matchmaking (cp/cpDrawline: the users the asking user can send a matchmaker's invitation to,
 *   those already sent last with the time; cp/cpDrawlinePush, uid and cp_uid: sends it) and the
 *   recommended cards (Cp/getCpWithRecommend/uid/ID: the users not yet liked or passed, under
 *   res.recommend; Cp/matchWithRecommend and Cp/setHateWithRecommend /uid/ID/pid/CP: like or pass;
 *   cp/Optional, uid and cp_uid: keeps a card in one's list), a user's card (cp/userInfo, uid: the
 *   user shown) with the interest tags both chose (FollowRoutes).
 * - Meeting (cp/meeter: the users who left the asking user a message with cp/meetmsg, newest first,
 *   without those refused; cp/meetCp, tuid and type 1 accept / 2 refuse).
 * - Nearby (cp/nearby, latitude and longitude: keeps where the asking user is and lists the other
 *   users who switched "nearby" on (user/updateNearStatus), nearest first, of the sex chosen with
 *   cp/UpMatchNearby; cp/NearLog, tuid: keeps whom the user looked at).
 * - Invitations at a park (cp/InvitationAdd: subject, park_id, img as a JSON list or video; listed by
 *   cp/Invitation (park_id, sex), cp/MyInvita; refreshed to the top by cp/RefreshInvita, closed by
 *   cp/InviteClose, deleted by cp/DelInvita, hidden from one's list by cp/ShieldInvita) and who
 *   answered them (cp/Accept, status 1 accept / 2 take back: cp/InviteOne lists them; cp/InviteChat:
 *   cp/ChatList lists them; both as InviteListBean).
 * - Community/SearchUser: another member of the community (Community/joinCommunity, CircleRoutes)
 *   that the search has not shown the user yet, as CpLoadingActivity reads a match (code 200, uid;
 *   "0" when there is none).
 * - CpDraw/delGreet and CpDraw/delWhisper (cp_uid): the asking user removes a greeting or a chat
 *   from their lists; kept here.
 * Nothing here is paid: no route makes anyone a member.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class LegacyMatchRoutes {

    private static final int PAGE_SIZE = 10;

    /** What one server keeps. Sets of pairs are "uid/other"; invitations are newest first. */
    private static final class Data {
        final Map<String, String> pushes = new LinkedHashMap<>();       // "from/to" -> time
        final Set<String> liked = new HashSet<>();
        final Set<String> passed = new HashSet<>();
        final Set<String> kept = new HashSet<>();
        final Map<String, String> meetAnswers = new HashMap<>();       // "uid/tuid" -> 1 accept, 2 refuse
        final Map<String, double[]> positions = new HashMap<>();       // uid -> latitude, longitude
        final Map<String, String> nearbySex = new HashMap<>();         // uid -> sex wanted
        final List<String> nearLog = new ArrayList<>();                // "uid/tuid"
        final List<Map<String, Object>> invites = new ArrayList<>();
        final Map<String, LinkedHashMap<String, String>> accepted = new HashMap<>(); // tid -> uid -> time
        final Map<String, LinkedHashMap<String, String>> chats = new HashMap<>();    // tid -> uid -> time
        final Set<String> shielded = new HashSet<>();                  // "uid/tid"
        final Set<String> removed = new HashSet<>();                   // "greet|whisper/uid/cp_uid"
        final Set<String> searched = new HashSet<>();                  // "uid/member" shown by SearchUser
        int lastId = 66000;
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private LegacyMatchRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("cp/cpDrawline", LegacyMatchRoutes::drawline);
        server.add("cp/cpDrawlinePush", LegacyMatchRoutes::drawlinePush);
        server.add("Cp/getCpWithRecommend", LegacyMatchRoutes::recommended);
        server.add("Cp/matchWithRecommend", r -> mark(r, data(r).liked, "已喜欢"));
        server.add("Cp/setHateWithRecommend", r -> mark(r, data(r).passed, "已跳过"));
        server.add("cp/Optional", LegacyMatchRoutes::keep);
        server.add("cp/userInfo", LegacyMatchRoutes::card);
        server.add("cp/meeter", LegacyMatchRoutes::meeters);
        server.add("cp/meetCp", LegacyMatchRoutes::answerMeet);
        server.add("cp/nearby", LegacyMatchRoutes::nearby);
        server.add("cp/UpMatchNearby", LegacyMatchRoutes::nearbySex);
        server.add("cp/NearLog", LegacyMatchRoutes::nearLog);
        server.add("cp/InvitationAdd", LegacyMatchRoutes::addInvite);
        server.add("cp/Invitation", r -> invites(r, false));
        server.add("cp/MyInvita", r -> invites(r, true));
        server.add("cp/RefreshInvita", r -> ownInvite(r, "refresh"));
        server.add("cp/InviteClose", r -> ownInvite(r, "close"));
        server.add("cp/DelInvita", r -> ownInvite(r, "delete"));
        server.add("cp/ShieldInvita", LegacyMatchRoutes::shieldInvite);
        server.add("cp/Accept", LegacyMatchRoutes::accept);
        server.add("cp/InviteChat", LegacyMatchRoutes::chat);
        server.add("cp/InviteOne", r -> answered(r, data(r).accepted, "应邀了你的邀请"));
        server.add("cp/ChatList", r -> answered(r, data(r).chats, "想和你聊聊"));
        server.add("CpDraw/delGreet", r -> remove(r, "greet"));
        server.add("CpDraw/delWhisper", r -> remove(r, "whisper"));
        server.add("Community/SearchUser", LegacyMatchRoutes::searchCommunity);
    }

    private static Data data(Request r) {
        return DATA.computeIfAbsent(r.store(), s -> new Data());
    }

    /** The user a request acts for: its token's, or the uid it sends where the screen sends no token. */
    private static Map<String, Object> actor(Request r) {
        Map<String, Object> user = r.user();
        return user != null ? user : r.store().userBy("uid", r.param("uid"));
    }

    private static String field(Map<String, Object> user, String key) {
        return user.get(key) == null ? "" : String.valueOf(user.get(key));
    }

    private static List<Map<String, Object>> others(Request r, String uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> user : r.store().users()) {
            if (!uid.equals(user.get("uid"))) {
                list.add(user);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ matchmaking and cards

    private static Object drawline(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Data data = data(r);
        List<Map<String, Object>> open = new ArrayList<>();
        List<Map<String, Object>> sent = new ArrayList<>();
        for (Map<String, Object> user : others(r, r.uid())) {
            String time = data.pushes.get(r.uid() + "/" + user.get("uid"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("cp_uid", user.get("uid"));
            row.put("username", user.get("nickname"));
            row.put("avatar", user.get("avatar"));
            row.put("time", time == null ? "" : time);
            (time == null ? open : sent).add(row);
        }
        open.addAll(sent);
        return Reply.ok("", Request.slice(open, r.page(), PAGE_SIZE));
    }

    private static Object drawlinePush(Request r) {
        Map<String, Object> me = actor(r);
        if (me == null) {
            return Reply.signedOut();
        }
        String to = r.param("cp_uid");
        if (r.store().userBy("uid", to) == null || to.equals(me.get("uid"))) {
            return Reply.fail("400", "用户不存在");
        }
        if (data(r).pushes.putIfAbsent(me.get("uid") + "/" + to, Records.now()) != null) {
            return Reply.fail("400", "已经发送过牵线邀请了");
        }
        return Reply.ok("发送成功", null);
    }

    /** The interest tags both users chose. */
    private static List<String> jointTags(Request r, String uid, String other) {
        List<String> joint = new ArrayList<>(FollowRoutes.tags(r, uid));
        joint.retainAll(FollowRoutes.tags(r, other));
        return joint;
    }

    private static Map<String, Object> cardOf(Request r, String viewer, Map<String, Object> user) {
        String uid = String.valueOf(user.get("uid"));
        List<String> joint = jointTags(r, viewer, uid);
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("uid", viewer);
        card.put("cp_uid", uid);
        card.put("avatar", user.get("avatar"));
        card.put("username", user.get("nickname"));
        card.put("user_sex", field(user, "sex"));
        card.put("user_height", field(user, "user_height"));
        card.put("user_city", field(user, "user_city"));
        card.put("user_age", Records.age(user));
        card.put("joint_tag", joint);
        card.put("joint_color", Collections.nCopies(joint.size(), "#00E8BB"));
        return card;
    }

    private static Object recommended(Request r) {
        Map<String, Object> me = actor(r);
        if (me == null) {
            return Reply.signedOut();
        }
        String uid = String.valueOf(me.get("uid"));
        Data data = data(r);
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Map<String, Object> user : others(r, uid)) {
            String pair = uid + "/" + user.get("uid");
            if (!data.liked.contains(pair) && !data.passed.contains(pair)) {
                cards.add(cardOf(r, uid, user));
            }
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("over_time", "0");
        res.put("recommend", cards);
        Map<String, Object> reply = Reply.ok("", null);
        reply.put("res", res);
        return reply;
    }

    /** uid, pid (both also in the path): likes or passes the card pid. */
    private static Object mark(Request r, Set<String> marks, String msg) {
        Map<String, Object> me = actor(r);
        if (me == null) {
            return Reply.signedOut();
        }
        if (r.store().userBy("uid", r.param("pid")) == null) {
            return Reply.fail("400", "用户不存在");
        }
        marks.add(me.get("uid") + "/" + r.param("pid"));
        boolean mutual = marks == data(r).liked && marks.contains(r.param("pid") + "/" + me.get("uid"));
        return Reply.ok(mutual ? "匹配成功" : msg, null);
    }

    private static Object keep(Request r) {
        Map<String, Object> me = actor(r);
        if (me == null) {
            return Reply.signedOut();
        }
        if (r.store().userBy("uid", r.param("cp_uid")) == null) {
            return Reply.fail("400", "用户不存在");
        }
        return data(r).kept.add(me.get("uid") + "/" + r.param("cp_uid")) ? Reply.ok("加入成功", null)
                : Reply.fail("400", "已经在你的列表里了");
    }

    /** uid: the user shown, cp_uid: the viewer; the card with one section of their profile. */
    private static Object card(Request r) {
        Map<String, Object> user = r.store().userBy("uid", r.param("uid"));
        if (user == null) {
            return Reply.fail("400", "用户不存在");
        }
        Map<String, Object> card = cardOf(r, r.param("cp_uid"), user);
        List<Map<String, Object>> items = new ArrayList<>();
        String[][] fields = {{"城市", "user_city"}, {"身高", "user_height"}, {"职业", "occupation"}, {"学历", "user_education"}};
        for (String[] f : fields) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("input", f[0]);
            item.put("type", "text");
            item.put("feid", f[1]);
            item.put("value", field(user, f[1]).isEmpty() ? List.of() : List.of(field(user, f[1])));
            item.put("selector", List.of());
            item.put("tag_ico", "");
            items.add(item);
        }
        card.put("list", List.of(Map.of("title_name", "基本资料", "data", items)));
        card.put("code", "200");
        card.put("msg", "");
        return card;
    }

    // ------------------------------------------------------------------ meeting

    private static Object meeters(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Map<String, Map<String, Object>> bySender = new LinkedHashMap<>();
        for (Map<String, Object> remark : PeopleRoutes.remarksTo(r.store(), r.uid())) {
            String from = String.valueOf(remark.get("senduid"));
            if ("2".equals(data(r).meetAnswers.get(r.uid() + "/" + from))) {
                continue;
            }
            Map<String, Object> row = bySender.computeIfAbsent(from, k -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("tuid", from);
                m.put("nickname", remark.get("username"));
                m.put("avatar", remark.get("avatar"));
                m.put("time", remark.get("msg_addtime"));
                m.put("msg_num", "0");
                return m;
            });
            row.put("msg_num", String.valueOf(Integer.parseInt(String.valueOf(row.get("msg_num"))) + 1));
        }
        Map<String, Object> list = Map.of("list", Request.slice(new ArrayList<>(bySender.values()), r.page(), PAGE_SIZE));
        return Reply.ok("", list);
    }

    private static Object answerMeet(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        String type = r.param("type");
        if (!type.equals("1") && !type.equals("2") || r.store().userBy("uid", r.param("tuid")) == null) {
            return Reply.fail("400", "参数错误");
        }
        data(r).meetAnswers.put(r.uid() + "/" + r.param("tuid"), type);
        return Reply.ok(type.equals("1") ? "已接受" : "已拒绝", null);
    }

    // ------------------------------------------------------------------ nearby

    private static Object nearby(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Data data = data(r);
        double[] here;
        try {
            here = new double[]{Double.parseDouble(r.param("latitude")), Double.parseDouble(r.param("longitude"))};
        } catch (NumberFormatException e) {
            return Reply.fail("400", "无法获取你的位置");
        }
        data.positions.put(r.uid(), here);
        String sex = data.nearbySex.getOrDefault(r.uid(), "");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> user : others(r, r.uid())) {
            double[] there = data.positions.get(String.valueOf(user.get("uid")));
            if (there == null || !"1".equals(field(user, "near_status")) || !sex.isEmpty() && !sex.equals(field(user, "sex"))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", user.get("uid"));
            row.put("avatar", user.get("avatar"));
            row.put("username", user.get("nickname"));
            row.put("sex", field(user, "sex"));
            row.put("age", Records.age(user));
            row.put("distance", String.format("%.1fkm", kilometres(here, there)));
            row.put("km", kilometres(here, there));
            list.add(row);
        }
        list.sort((a, b) -> Double.compare((Double) a.get("km"), (Double) b.get("km")));
        list.forEach(row -> row.remove("km"));
        int size;
        try {
            size = Math.max(1, Integer.parseInt(r.param("pageNum")));
        } catch (NumberFormatException e) {
            size = PAGE_SIZE;
        }
        return Reply.ok("", Request.slice(list, r.page(), size));
    }

    /** Great-circle distance on a sphere of the earth's mean radius. */
    private static double kilometres(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    private static Object nearbySex(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        data(r).nearbySex.put(r.uid(), r.param("sex").equals("0") ? "" : r.param("sex"));
        return Reply.ok("设置成功", null);
    }

    private static Object nearLog(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        if (r.store().userBy("uid", r.param("tuid")) == null) {
            return Reply.fail("400", "用户不存在");
        }
        data(r).nearLog.add(r.uid() + "/" + r.param("tuid"));
        return Reply.ok("", null);
    }

    // ------------------------------------------------------------------ invitations

    @SuppressWarnings("unchecked")
    private static Object addInvite(Request r) {
        Map<String, Object> me = r.user();
        if (me == null) {
            return Reply.signedOut();
        }
        if (r.param("subject").trim().isEmpty()) {
            return Reply.fail("400", "请输入邀请内容");
        }
        List<String> imgs = new ArrayList<>();
        if (!r.param("img").isEmpty()) {
            try {
                imgs.addAll(new Gson().fromJson(r.param("img"), List.class));
            } catch (JsonParseException e) {
                imgs.add(r.param("img"));
            }
        }
        Data data = data(r);
        Map<String, Object> invite = new LinkedHashMap<>();
        invite.put("tid", String.valueOf(++data.lastId));
        invite.put("park_id", r.param("park_id"));
        invite.put("userUid", r.uid());
        invite.put("username", me.get("nickname"));
        invite.put("content", r.param("subject"));
        invite.put("thumb", imgs.isEmpty() ? "" : imgs.get(0));
        invite.put("createdAt", Records.now());
        invite.put("multimedia_type", r.param("multimedia_type").isEmpty() ? "0" : r.param("multimedia_type"));
        invite.put("images", imgs);
        invite.put("video", r.param("video"));
        invite.put("closed", false);
        data.invites.add(0, invite);
        return Reply.ok("发布成功", null);
    }

    /** An invitation as InviteInfo.Invite reads it, for the asking user. */
    private static Map<String, Object> inviteRow(Request r, Map<String, Object> invite) {
        Map<String, Object> row = new LinkedHashMap<>();
        String tid = String.valueOf(invite.get("tid"));
        for (String key : new String[]{"tid", "userUid", "username", "content", "thumb", "createdAt", "multimedia_type"}) {
            row.put(key, invite.get(key));
        }
        row.put("cp_uid", invite.get("userUid"));
        row.put("status", Boolean.TRUE.equals(invite.get("closed")) ? "1" : "0");
        row.put("liked", data(r).accepted.getOrDefault(tid, new LinkedHashMap<>()).containsKey(r.uid()));
        row.put("multimedia_img", Map.of("images", invite.get("images")));
        return row;
    }

    /** park_id, sex (of the poster; empty: any), page: the park's open invitations; mine: all the user's. */
    private static Object invites(Request r, boolean mine) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Data data = data(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> invite : data.invites) {
            String poster = String.valueOf(invite.get("userUid"));
            boolean show = mine ? r.uid().equals(poster)
                    : r.param("park_id").equals(invite.get("park_id")) && !Boolean.TRUE.equals(invite.get("closed"))
                    && !data.shielded.contains(r.uid() + "/" + invite.get("tid"))
                    && (r.param("sex").isEmpty() || r.param("sex").equals("0")
                    || r.param("sex").equals(Records.userField(r.store(), poster, "sex")));
            if (show) {
                rows.add(inviteRow(r, invite));
            }
        }
        Map<String, Object> reply = Reply.ok("", null);
        reply.put("items", Request.slice(rows, r.page(), PAGE_SIZE));
        return reply;
    }

    private static Object ownInvite(Request r, String action) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Data data = data(r);
        Map<String, Object> invite = Records.find(data.invites, "tid", r.param("tid"));
        if (invite == null || !r.uid().equals(invite.get("userUid"))) {
            return Reply.fail("400", "只能操作自己发布的邀请");
        }
        switch (action) {
            case "refresh":
                data.invites.remove(invite);
                data.invites.add(0, invite);
                return Reply.ok("已刷新", null);
            case "close":
                invite.put("closed", true);
                return Reply.ok("已关闭", null);
            default:
                data.invites.remove(invite);
                return Reply.ok("已删除", null);
        }
    }

    private static Object shieldInvite(Request r) {
        Map<String, Object> me = actor(r);
        if (me == null) {
            return Reply.signedOut();
        }
        data(r).shielded.add(me.get("uid") + "/" + r.param("tid"));
        return Reply.ok("已屏蔽", null);
    }

    /** tid, status "1" accept / "2" take it back. */
    private static Object accept(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Map<String, Object> invite = Records.find(data(r).invites, "tid", r.param("tid"));
        if (invite == null || Boolean.TRUE.equals(invite.get("closed"))) {
            return Reply.fail("400", "邀请已关闭");
        }
        if (r.uid().equals(invite.get("userUid"))) {
            return Reply.fail("400", "不能应邀自己的邀请");
        }
        LinkedHashMap<String, String> accepted = data(r).accepted.computeIfAbsent(r.param("tid"), k -> new LinkedHashMap<>());
        if (r.param("status").equals("2")) {
            accepted.remove(r.uid());
            return Reply.ok("已取消应邀", null);
        }
        accepted.putIfAbsent(r.uid(), Records.now());
        return Reply.ok("已应邀", null);
    }

    /** tid, uid: the asking user starts a chat about the invitation with uid. */
    private static Object chat(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        if (Records.find(data(r).invites, "tid", r.param("tid")) == null) {
            return Reply.fail("400", "邀请不存在");
        }
        data(r).chats.computeIfAbsent(r.param("tid"), k -> new LinkedHashMap<>()).putIfAbsent(r.uid(), Records.now());
        return Reply.ok("", null);
    }

    /**
     * tid: who answered the invitation (text: what they did), as InviteInfoActivity reads the
     * InviteListBean rows by slot: subtitle the name, location the text, cover the time of the
     * answer, date the avatar, summary the uid it opens.
     */
    private static Object answered(Request r, Map<String, LinkedHashMap<String, String>> answers, String text) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String> answer : answers.getOrDefault(r.param("tid"), new LinkedHashMap<>()).entrySet()) {
            String uid = answer.getKey();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", Records.userField(r.store(), uid, "nickname"));
            item.put("subtitle", Records.userField(r.store(), uid, "nickname"));
            item.put("summary", uid);
            item.put("cover", answer.getValue());
            item.put("date", Records.userField(r.store(), uid, "avatar"));
            item.put("location", text);
            list.add(item);
        }
        Map<String, Object> reply = Reply.ok("", null);
        reply.put("status", "200");
        reply.put("message", "");
        reply.put("list", Request.slice(list, r.page(), PAGE_SIZE));
        return reply;
    }

    private static Object searchCommunity(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        String found = "0";
        for (String member : new ArrayList<>(CircleRoutes.data(r).community)) {
            if (!member.equals(r.uid()) && data(r).searched.add(r.uid() + "/" + member)) {
                found = member;
                break;
            }
        }
        Map<String, Object> reply = Reply.ok(found.equals("0") ? "" : "为你找到一位社区成员", null);
        reply.put("uid", found);
        return reply;
    }

    private static Object remove(Request r, String kind) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        if (r.store().userBy("uid", r.param("cp_uid")) == null) {
            return Reply.fail("400", "用户不存在");
        }
        data(r).removed.add(kind + "/" + r.uid() + "/" + r.param("cp_uid"));
        return Reply.ok("已删除", null);
    }
}
