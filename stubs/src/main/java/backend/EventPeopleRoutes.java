/*
 * Part of the stand-in backend (see BackendServer): the people of activities and circles (the lists
 * of UsersActivity, CommonModel), the companion activities as index items, and signing up for a
 * theme activity.
 *
 * - UsersActivity's lists, UserBean rows (code 200, 10 a page): who joined a companion activity
 *   (EventWall/EventApplyList, tid), signed up for an activity (event/eventAvatar, eventid) or a
 *   nearby activity (partner/eventAvatar, event_id) — EventRoutes keeps these; who joined an
 *   interest circle (circle/GetCircleUser, cid; CircleRoutes); and the users that match the asking
 *   user's circle filter (circle/CircleUserList: favor_sex and favor_city of FollowRoutes'
 *   circle/setFavor; everyone else while no filter is set).
 * - walk/getCompanion (page): the companion activities users started (EventWall/initiateEvent), as
 *   the index items SingleTypeActPresenter reads (EventListBean: isSelfYueBan with the activity
 *   under data).
 * - cp/themeAcceding and themes/themeAcceding (eventid): signs the user up for a theme activity of
 *   the seed's events, as pay/newdopay does for a free one; 413 while the profile is incomplete
 *   (CpThemePresenter's codes), 400 when already signed up.
 */
package backend;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class EventPeopleRoutes {

    private static final int PAGE_SIZE = 10;

    private EventPeopleRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("EventWall/EventApplyList", EventPeopleRoutes::actMembers);
        server.add("event/eventAvatar", r -> users(r, EventRoutes.data(r.store()).signups.getOrDefault(r.param("eventid"), Set.of())));
        server.add("partner/eventAvatar", r -> users(r, EventRoutes.data(r.store()).signups.getOrDefault(r.param("event_id"), Set.of())));
        server.add("circle/GetCircleUser", EventPeopleRoutes::circleMembers);
        server.add("circle/CircleUserList", EventPeopleRoutes::filtered);
        server.add("walk/getCompanion", EventPeopleRoutes::companions);
        server.add("cp/themeAcceding", EventPeopleRoutes::accede);
        server.add("themes/themeAcceding", EventPeopleRoutes::accede);
    }

    private static Object users(Request r, Collection<String> uids) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (String uid : Request.slice(new ArrayList<>(uids), r.page(), PAGE_SIZE)) {
            Map<String, Object> card = EventRoutes.userCard(r.store(), uid);
            card.put("city", Records.userField(r.store(), uid, "user_city"));
            users.add(card);
        }
        return Records.numbered(users);
    }

    @SuppressWarnings("unchecked")
    private static Object actMembers(Request r) {
        Map<String, Object> act = EventRoutes.act(r.store(), r.param("tid"));
        if (act == null) {
            return Reply.of(400, "活动已删除", null);
        }
        return users(r, (List<String>) act.get("members"));
    }

    private static Object circleMembers(Request r) {
        Set<String> uids = new LinkedHashSet<>();
        for (Map.Entry<String, Set<String>> e : CircleRoutes.data(r).joined.entrySet()) {
            if (e.getValue().contains(r.param("cid"))) {
                uids.add(e.getKey());
            }
        }
        return users(r, uids);
    }

    /** The other users that match the asking user's circle filter (sex 1 男, 2 女; the city's name). */
    private static Object filtered(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Map<String, String> favors = FollowRoutes.favors(r, "circle");
        String sex = "男".equals(favors.get("favor_sex")) ? "1" : "女".equals(favors.get("favor_sex")) ? "2" : "";
        String city = favors.getOrDefault("favor_city", "");
        List<String> uids = new ArrayList<>();
        for (Map<String, Object> user : r.store().users()) {
            String uid = String.valueOf(user.get("uid"));
            String userCity = user.get("user_city") == null ? "" : String.valueOf(user.get("user_city"));
            if (!uid.equals(r.uid()) && (sex.isEmpty() || sex.equals(user.get("sex")))
                    && (city.isEmpty() || !userCity.isEmpty() && city.contains(userCity.replace("市", "")))) {
                uids.add(uid);
            }
        }
        return users(r, uids);
    }

    private static Object companions(Request r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> act : new ArrayList<>(EventRoutes.data(r.store()).acts)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("isSelfYueBan", true);
            item.put("e_type", "yueban_event");
            item.put("title", act.get("title"));
            item.put("data", EventRoutes.yuebanAct(r, act));
            items.add(item);
        }
        return Reply.ok("", Request.slice(items, r.page(), PAGE_SIZE));
    }

    private static Object accede(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        boolean known = false;
        for (JsonElement e : r.store().seed("events")) {
            known |= r.param("eventid").equals(e.getAsJsonObject().get("eventid").getAsString());
        }
        if (!known) {
            return Reply.fail("400", "活动不存在");
        }
        if (!"1".equals(String.valueOf(user.get("checkUserDetails")))) {
            return Reply.fail("413", "请先完善个人资料");
        }
        Set<String> members = EventRoutes.data(r.store()).signups.computeIfAbsent(r.param("eventid"), k -> new LinkedHashSet<>());
        if (!members.add(r.uid())) {
            return Reply.fail("400", "你已经报名了");
        }
        return Reply.ok("报名成功", null);
    }
}
