/*
 * Part of the stand-in backend (see BackendServer): my follows, my interest tags, the partner
 * filters and two profile switches.
 *
 * - Attention/MyAttention (type 1: the users I follow, 2: those who follow me, 3: both ways; page):
 *   UserBean rows (code 200) with the follow status between us (attention: 1 I follow, 2 they
 *   follow me, 3 both). The follows are PeopleRoutes' (Attention/Attention).
 * - Interest tags: the user's tags by field (user/userTag: TagInfo), one field's chosen tags and
 *   the others offered (cp/mytag, uid and tag: {"mytag": [...], "favor": [...]}), choosing them
 *   (cp/updateTag: uid, field, tag as a comma-separated list). The fields and their tags are the
 *   operator's records in resources backend/follow.json ("interest_tags").
 * - The partner filters of each part (LessFilterActivity's businessType: circle, club, JiaoYou,
 *   YueBu, TuoDan, invite, walk, OneCommunity, TuBuCirclePark, cp; and TuBuCircle through
 *   TuBu/*CircleFavor): the form with the user's choices (TYPE/EditFavor: the top-level "list"
 *   LessFilterActivity.parseData reads; form in follow.json "favor_form"), saving the choices sent
 *   (TYPE/setFavor, each favor_* parameter), clearing them (TYPE/ResetFavor), and one radio field's
 *   choice and options (TYPE/mytag, like cp/mytag).
 * - user/updateNearStatus and user/updateIsOuyu switch the user's "nearby" and "encounter"
 *   services on and off (NearStatusInfo: 1 on, 0 off), kept on the account.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class FollowRoutes {

    private static final int PAGE_SIZE = 10;
    private static final Records OPERATOR = Records.load("follow.json");
    private static final String[] FILTER_TYPES = {"circle", "club", "JiaoYou", "YueBu", "TuoDan", "invite", "walk",
            "OneCommunity", "TuBuCirclePark", "cp"};

    /** What one server keeps: interest tags (uid -> field -> tags) and filter choices (uid/type -> field -> value). */
    private static final class Data {
        final Map<String, Map<String, List<String>>> tags = new HashMap<>();
        final Map<String, Map<String, String>> favors = new HashMap<>();
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private FollowRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("Attention/MyAttention", FollowRoutes::follows);
        server.add("user/userTag", FollowRoutes::userTags);
        server.add("cp/updateTag", FollowRoutes::updateTag);
        for (String type : FILTER_TYPES) {
            server.add(type + "/EditFavor", r -> favorForm(r, type));
            server.add(type + "/setFavor", r -> saveFavors(r, type));
            server.add(type + "/ResetFavor", r -> resetFavors(r, type));
            server.add(type + "/mytag", r -> tagChoices(r, type));
        }
        server.add("TuBu/EditCircleFavor", r -> favorForm(r, "TuBuCircle"));
        server.add("TuBu/setCircleFavor", r -> saveFavors(r, "TuBuCircle"));
        server.add("TuBu/ResetCircleFavor", r -> resetFavors(r, "TuBuCircle"));
        server.add("TuBu/myCircleTag", r -> tagChoices(r, "TuBuCircle"));
        server.add("user/updateNearStatus", r -> toggle(r, "near_status"));
        server.add("user/updateIsOuyu", r -> toggle(r, "is_ouyu"));
    }

    private static Data data(Request r) {
        return DATA.computeIfAbsent(r.store(), s -> new Data());
    }

    // ------------------------------------------------------------------ follows

    private static Object follows(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        List<String> mine = PeopleRoutes.follows(r.store(), r.uid());
        List<String> theirs = PeopleRoutes.followers(r.store(), r.uid());
        List<String> uids = new ArrayList<>();
        switch (r.param("type")) {
            case "2":
                uids.addAll(theirs);
                break;
            case "3":
                for (String uid : mine) {
                    if (theirs.contains(uid)) {
                        uids.add(uid);
                    }
                }
                break;
            default:
                uids.addAll(mine);
        }
        Collections.reverse(uids);
        List<Map<String, Object>> users = new ArrayList<>();
        for (String uid : Request.slice(uids, r.page(), PAGE_SIZE)) {
            Map<String, Object> card = EventRoutes.userCard(r.store(), uid);
            card.put("attention", (mine.contains(uid) ? 1 : 0) + (theirs.contains(uid) ? 2 : 0));
            card.put("is_ouyu", Records.userField(r.store(), uid, "is_ouyu").isEmpty() ? "0" : Records.userField(r.store(), uid, "is_ouyu"));
            card.put("city", Records.userField(r.store(), uid, "user_city"));
            card.put("time", "");
            users.add(card);
        }
        return Records.numbered(users);
    }

    // ------------------------------------------------------------------ interest tags

    private static List<String> tagsOf(Request r, String uid, String field) {
        return data(r).tags.getOrDefault(uid, Map.of()).getOrDefault(field, List.of());
    }

    /** All the interest tags the user chose, of every field. */
    static List<String> tags(Request r, String uid) {
        List<String> all = new ArrayList<>();
        for (List<String> tags : data(r).tags.getOrDefault(uid, Map.of()).values()) {
            all.addAll(tags);
        }
        return all;
    }

    private static Object userTags(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> field : OPERATOR.list("interest_tags")) {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("type", "choice_tag");
            tag.put("feid", field.get("feid"));
            tag.put("input", field.get("input"));
            tag.put("color", field.get("color"));
            tag.put("tag_ico", field.get("tag_ico"));
            tag.put("value", tagsOf(r, r.uid(), String.valueOf(field.get("feid"))));
            list.add(tag);
        }
        return Reply.ok("", list);
    }

    /** uid, field, tag: the user's tags of that field from now on (at most 9; none when empty). */
    private static Object updateTag(Request r) {
        String uid = r.param("uid").isEmpty() ? r.uid() : r.param("uid");
        if (r.store().userBy("uid", uid) == null) {
            return Reply.signedOut();
        }
        if (Records.find(OPERATOR.list("interest_tags"), "feid", r.param("field")) == null) {
            return Reply.fail("400", "标签不存在");
        }
        List<String> tags = new ArrayList<>();
        for (String tag : r.param("tag").split(",")) {
            if (!tag.trim().isEmpty() && tags.size() < 9) {
                tags.add(tag.trim());
            }
        }
        data(r).tags.computeIfAbsent(uid, k -> new HashMap<>()).put(r.param("field"), tags);
        return Reply.ok("保存成功", null);
    }

    // ------------------------------------------------------------------ partner filters

    /** The asking user's filter choices of one part (field -> value), kept as they are. */
    static Map<String, String> favors(Request r, String type) {
        return data(r).favors.computeIfAbsent(r.uid() + "/" + type, k -> new HashMap<>());
    }

    /** tag: a field's chosen values and the other values offered, for an interest tag or a filter's radio field. */
    @SuppressWarnings("unchecked")
    private static Object tagChoices(Request r, String type) {
        String field = r.param("tag");
        String uid = r.param("uid").isEmpty() ? r.uid() : r.param("uid");
        List<String> chosen = new ArrayList<>();
        List<String> options = new ArrayList<>();
        Map<String, Object> interest = Records.find(OPERATOR.list("interest_tags"), "feid", field);
        if (interest != null) {
            chosen.addAll(tagsOf(r, uid, field));
            options.addAll((List<String>) interest.get("options"));
        } else {
            Map<String, Object> favor = formField(field);
            if (favor == null || favor.get("options") == null) {
                return Reply.fail("400", "标签不存在");
            }
            String value = favors(r, type).getOrDefault(field, "");
            if (!value.isEmpty()) {
                chosen.add(value);
            }
            options.addAll((List<String>) favor.get("options"));
        }
        options.removeAll(chosen);
        Map<String, Object> reply = Reply.ok("", null);
        reply.put("mytag", chosen);
        reply.put("favor", options);
        return reply;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> formField(String field) {
        for (Map<String, Object> section : OPERATOR.list("favor_form")) {
            Map<String, Object> found = Records.find((List<Map<String, Object>>) section.get("data"), "feid", field);
            if (found != null && !field.isEmpty()) {
                return found;
            }
        }
        return null;
    }

    /** The filter form with the user's choices, as LessFilterActivity.parseData reads it. */
    @SuppressWarnings("unchecked")
    private static Object favorForm(Request r, String type) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Map<String, String> favors = favors(r, type);
        List<Map<String, Object>> form = OPERATOR.list("favor_form");
        for (Map<String, Object> section : form) {
            for (Map<String, Object> field : (List<Map<String, Object>>) section.get("data")) {
                String value = favors.getOrDefault(String.valueOf(field.get("feid")), String.valueOf(field.remove("default")));
                field.remove("options");
                field.put("value", value.isEmpty() ? List.of() : Arrays.asList(value.split(",")));
            }
        }
        Map<String, Object> reply = Reply.ok("", null);
        reply.put("list", form);
        return reply;
    }

    /** Each favor_* parameter sent is the user's choice from now on ("" or 不限: no choice). */
    private static Object saveFavors(Request r, String type) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Map<String, String> favors = favors(r, type);
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (e.getKey().startsWith("favor_")) {
                if (e.getValue().isEmpty() || e.getValue().equals("不限")) {
                    favors.remove(e.getKey());
                } else {
                    favors.put(e.getKey(), e.getValue());
                }
            }
        }
        return Reply.ok("筛选条件已保存", null);
    }

    private static Object resetFavors(Request r, String type) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        favors(r, type).clear();
        return Records.numbered(null);
    }

    // ------------------------------------------------------------------ profile switches

    /** Switches the service on when it is off and off when it is on (off at first). */
    private static Object toggle(Request r, String field) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        String now = "1".equals(String.valueOf(user.get(field))) ? "0" : "1";
        user.put(field, now);
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("near_status", Integer.parseInt("1".equals(String.valueOf(user.get("near_status"))) ? "1" : "0"));
        status.put("is_ouyu", Integer.parseInt("1".equals(String.valueOf(user.get("is_ouyu"))) ? "1" : "0"));
        return Reply.ok(now.equals("1") ? "已开启" : "已关闭", status);
    }
}
