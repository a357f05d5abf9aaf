/*
 * Part of the stand-in backend (see BackendServer): the clubs and groups users join.
 *
 * - The 约步 club (club/*, ClubModel) and the 脱单 club (TuoDan/*, ClubModel2): the club, its
 *   banner and latest activities (ClubInfo: YuebuClubInfo, code "200"), its members, the latest to
 *   join or to refresh their place first (ClubUserList: UserBean, code 200, 10 a page), its
 *   activities (ClubEventList: EventListBean). Anyone signed in joins the 约步 club
 *   (joinClub/AbortClub) and a member moves back to the top (RefreshInfo); the 脱单 club is joined
 *   by paying for its service (pay/TuoDanClubVipPay, which stays unpaid here), so this file only
 *   lets members leave it, keeps the real-photo avatar it asks for (TuoDan/ClubAvatar) and checks
 *   that the profile is complete (TuoDan/checkUserDetails: 413 until it is).
 * - The groups ("约吧", group/*, GroupModel): a page of the groups of a menu (group_list by tagid:
 *   ClubBeanInfo), a group's members (group_member: ClubMemberInfo), the group of a city or by gid
 *   with its two news menus (group_info: GroupNewInfo; 413 when the city has none), joining and
 *   leaving (join_group, groupOut).
 * - The member club's recommendation (ClubVip/clubRecommend): a member with pushes left is
 *   recommended another registered user (one push spent); ClubVip/clubRecommendLog lists them and
 *   ClubVip/clubApplyLog the member's applications (ClubVip/clubApply, MatchRoutes).
 * The clubs, their activities and the groups are the operator's records in resources
 * backend/club.json.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class ClubRoutes {

    private static final int PAGE_SIZE = 10;
    private static final Records OPERATOR = Records.load("club.json");

    /** What one server keeps: members of each club and group, newest last, and club avatars. */
    private static final class Data {
        final Map<String, LinkedHashSet<String>> members = new HashMap<>(); // "club/1", "group/11" -> uids
        final Map<String, String> clubAvatars = new HashMap<>();             // uid -> 脱单 club avatar
        final List<Map<String, Object>> recommendations = new ArrayList<>();  // uid, cid, time
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private ClubRoutes() {
    }

    static void addTo(BackendServer server) {
        for (String kind : new String[]{"club", "TuoDan"}) {
            server.add(kind + "/ClubInfo", r -> clubInfo(r, kind));
            server.add(kind + "/ClubUserList", r -> clubMembers(r));
            server.add(kind + "/ClubEventList", ClubRoutes::clubActs);
            server.add(kind + "/AbortClub", r -> leave(r, "club/" + r.param("gid"), "已退出俱乐部"));
        }
        server.add("club/joinClub", ClubRoutes::joinClub);
        server.add("club/RefreshInfo", ClubRoutes::refresh);
        server.add("TuoDan/ClubAvatar", ClubRoutes::clubAvatar);
        server.add("TuoDan/checkUserDetails", ClubRoutes::checkUserDetails);
        server.add("group/group_list", ClubRoutes::groups);
        server.add("group/group_member", ClubRoutes::groupMembers);
        server.add("group/group_info", ClubRoutes::groupInfo);
        server.add("group/join_group", ClubRoutes::joinGroup);
        server.add("group/groupOut", r -> leave(r, "group/" + r.param("gid"), "已退出"));
        server.add("ClubVip/clubRecommend", ClubRoutes::recommend);
        server.add("ClubVip/clubRecommendLog", ClubRoutes::recommendLog);
        server.add("ClubVip/clubApplyLog", ClubRoutes::applyLog);
    }

    private static Data data(Request r) {
        return DATA.computeIfAbsent(r.store(), s -> new Data());
    }

    private static LinkedHashSet<String> members(Request r, String key) {
        return data(r).members.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    /** The members of a club or group, the latest to join (or refresh) first. */
    private static List<String> newestFirst(Request r, String key) {
        List<String> uids = new ArrayList<>(members(r, key));
        Collections.reverse(uids);
        return uids;
    }

    // ------------------------------------------------------------------ clubs

    private static Object clubInfo(Request r, String kind) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Map<String, Object> club = null;
        for (Map<String, Object> c : OPERATOR.list("clubs")) {
            if (kind.equals(c.get("kind"))) {
                club = c;
            }
        }
        if (club == null) {
            return Reply.fail("400", "俱乐部不存在");
        }
        String gid = String.valueOf(club.get("gid"));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("gid", gid);
        info.put("isJoin", members(r, "club/" + gid).contains(r.uid()) ? 1 : 0);
        info.put("banner", club.get("banner"));
        info.put("clubAvatar", data(r).clubAvatars.getOrDefault(r.uid(), ""));
        info.put("clubActs", acts(gid));
        return Reply.ok("", info);
    }

    private static List<Map<String, Object>> acts(String gid) {
        List<Map<String, Object>> acts = new ArrayList<>();
        for (Map<String, Object> act : OPERATOR.list("club_acts")) {
            if (gid.equals(act.get("gid"))) {
                acts.add(act);
            }
        }
        return acts;
    }

    private static Object clubActs(Request r) {
        return Reply.ok("", Request.slice(acts(r.param("gid")), r.page(), PAGE_SIZE));
    }

    private static Object clubMembers(Request r) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (String uid : Request.slice(newestFirst(r, "club/" + r.param("gid")), r.page(), PAGE_SIZE)) {
            Map<String, Object> card = EventRoutes.userCard(r.store(), uid);
            card.put("city", Records.userField(r.store(), uid, "user_city"));
            users.add(card);
        }
        return Records.numbered(users);
    }

    private static Object joinClub(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Map<String, Object> club = Records.find(OPERATOR.list("clubs"), "gid", r.param("gid"));
        if (club == null || !"club".equals(club.get("kind"))) {
            return Reply.fail("400", "俱乐部不存在");
        }
        members(r, "club/" + r.param("gid")).add(r.uid());
        return Reply.ok("已加入俱乐部", null);
    }

    private static Object leave(Request r, String key, String msg) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        return members(r, key).remove(r.uid()) ? Reply.ok(msg, null) : Reply.fail("400", "你还不是成员");
    }

    /** A member moves back to the top of the member list. */
    private static Object refresh(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        LinkedHashSet<String> members = members(r, "club/" + r.param("gid"));
        if (!members.remove(r.uid())) {
            return Reply.fail("400", "加入俱乐部后才能刷新");
        }
        members.add(r.uid());
        return Reply.ok("刷新完成", null);
    }

    private static Object clubAvatar(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        if (r.param("avatar").isEmpty()) {
            return Reply.fail("400", "请上传头像");
        }
        data(r).clubAvatars.put(r.uid(), r.param("avatar"));
        return Reply.ok("上传成功", null);
    }

    private static Object checkUserDetails(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        return "1".equals(String.valueOf(user.get("checkUserDetails"))) ? Reply.ok("", null)
                : Reply.fail("413", "请先完善个人资料");
    }

    // ------------------------------------------------------------------ groups

    private static Map<String, Object> groupCard(Request r, Map<String, Object> group) {
        Map<String, Object> card = new LinkedHashMap<>();
        for (String key : new String[]{"gid", "title", "image", "content"}) {
            card.put(key, group.get(key));
        }
        card.put("num", String.valueOf(members(r, "group/" + group.get("gid")).size()));
        return card;
    }

    private static Object groups(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> group : OPERATOR.list("groups")) {
            if (r.param("tagid").isEmpty() || r.param("tagid").equals(group.get("tagid"))) {
                list.add(groupCard(r, group));
            }
        }
        return Reply.ok("", Request.slice(list, r.page(), PAGE_SIZE));
    }

    private static Object groupMembers(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String uid : Request.slice(newestFirst(r, "group/" + r.param("gid")), r.page(), PAGE_SIZE)) {
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("uid", uid);
            member.put("username", Records.userField(r.store(), uid, "nickname"));
            member.put("avatar", Records.userField(r.store(), uid, "avatar"));
            member.put("signature", Records.userField(r.store(), uid, "signature"));
            list.add(member);
        }
        return Reply.ok("", list);
    }

    /** gid: that group; otherwise the group of the city sent ("杭州市" finds 杭州's). */
    private static Object groupInfo(Request r) {
        Map<String, Object> found = null;
        for (Map<String, Object> group : OPERATOR.list("groups")) {
            String city = String.valueOf(group.get("city"));
            if (r.param("gid").isEmpty() ? !r.param("city").isEmpty() && r.param("city").contains(city)
                    : r.param("gid").equals(group.get("gid"))) {
                found = group;
            }
        }
        if (found == null) {
            return Reply.fail("413", "你所在的城市还没有约吧");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("gid", found.get("gid"));
        info.put("raiders_news", found.get("raiders_news"));
        info.put("salon_news", found.get("salon_news"));
        return Reply.ok("", info);
    }

    /** The groups [uid] has joined, in the message centre's shape (我的社团: gid, chatid, tname, icon). */
    static List<Map<String, Object>> joinedGroups(Store store, String uid) {
        Data data = DATA.computeIfAbsent(store, s -> new Data());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> group : OPERATOR.list("groups")) {
            if (data.members.getOrDefault("group/" + group.get("gid"), new LinkedHashSet<>()).contains(uid)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("gid", group.get("gid"));
                row.put("chatid", group.get("chatid"));
                row.put("tname", group.get("title"));
                row.put("icon", group.get("image"));
                row.put("introduce", group.get("content"));
                rows.add(row);
            }
        }
        return rows;
    }

    private static Object joinGroup(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        if (Records.find(OPERATOR.list("groups"), "gid", r.param("gid")) == null) {
            return Reply.fail("400", "小组不存在");
        }
        members(r, "group/" + r.param("gid")).add(r.uid());
        return Reply.ok("已加入", null);
    }

    // ------------------------------------------------------------------ the member club

    @SuppressWarnings("unchecked")
    private static Object recommend(Request r) {
        Map<String, Object> me = r.user();
        if (me == null) {
            return Reply.signedOut();
        }
        Object club = me.get("club_vip");
        int left = club instanceof Map ? Integer.parseInt(String.valueOf(((Map<String, Object>) club).getOrDefault("pushCount", "0"))) : 0;
        if (left <= 0) {
            return Reply.fail("300", "您的会员服务次数已用完，请先开通或续费会员");
        }
        Data data = data(r);
        Set<String> recommended = new LinkedHashSet<>();
        for (Map<String, Object> rec : data.recommendations) {
            if (r.uid().equals(rec.get("uid"))) {
                recommended.add(String.valueOf(rec.get("cid")));
            }
        }
        for (Map<String, Object> other : r.store().users()) {
            String id = String.valueOf(other.get("uid"));
            if (!id.equals(r.uid()) && !recommended.contains(id) && !String.valueOf(me.get("sex")).equals(other.get("sex"))) {
                ((Map<String, Object>) club).put("pushCount", String.valueOf(left - 1));
                Map<String, Object> rec = new LinkedHashMap<>();
                rec.put("id", String.valueOf(data.recommendations.size() + 1));
                rec.put("uid", r.uid());
                rec.put("cid", id);
                rec.put("time", Records.now());
                data.recommendations.add(rec);
                return Reply.ok("", Map.of("cid", id));
            }
        }
        return Reply.fail("400", "暂时没有合适的推荐，请稍后再试");
    }

    private static Object recommendLog(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> rec : data(r).recommendations) {
            if (r.uid().equals(rec.get("uid"))) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", rec.get("id"));
                info.put("type", "push");
                info.put("nickname", Records.userField(r.store(), String.valueOf(rec.get("cid")), "nickname"));
                info.put("avatar", Records.userField(r.store(), String.valueOf(rec.get("cid")), "avatar"));
                info.put("time", rec.get("time"));
                list.add(0, info);
            }
        }
        return Reply.ok("", Request.slice(list, r.page(), PAGE_SIZE));
    }

    /** type "1" offline, "2" online: the member's applications, newest first. */
    private static Object applyLog(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> apply : MatchRoutes.applies(r.store())) {
            String type = String.valueOf(apply.get("type"));
            boolean online = type.equals("2") || type.equals("online");
            if (r.uid().equals(apply.get("uid")) && online == r.param("type").equals("2") && !type.equals("push")) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("content", apply.get("content"));
                info.put("status_text", "待处理");
                info.put("time", apply.get("time"));
                list.add(0, info);
            }
        }
        return Reply.ok("", Request.slice(list, r.page(), PAGE_SIZE));
    }
}
