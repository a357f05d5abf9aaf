/*
 * Part of the stand-in backend (see BackendServer): the routes of the message centre. The kinds of
 * notices (message/menu), the operator's system notices to every user, the groups and the group
 * chats (ChatGroup/*) come from the operator's records in resources backend/message.json; the
 * notices of each user (a greeting, a follow, a comment or a like that another user made, see
 * Notices) are what the other routes sent them. What each user has read (message/saveMsgStatus,
 * message/saveAllMsgStatus, and the interactions, greetings and follows once listed) is kept for
 * the server's life. The CP lists (message/WhisperList) are the user's matches and the users who
 * share where they walk.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class MessageRoutes {

    private static final int PAGE_SIZE = 10;
    private static final JsonObject OPERATOR = load();
    private static final Gson GSON = new Gson();
    private static final Type ROWS = new TypeToken<List<Map<String, Object>>>() { }.getType();
    /** The topic notices and the live shows ("9"), whose page the app reads under "ret" instead of "data". */
    private static final Set<String> RET_TYPES = Set.of("8", "10", "18", "19", "9");

    /** uid -> ids of what the user has read, for one server's life. */
    private static final Map<Store, Map<String, Set<String>>> READ = Collections.synchronizedMap(new WeakHashMap<>());

    private MessageRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("message/menu", MessageRoutes::menu);
        server.add("message/WhisperMenus", r -> Reply.ok("", rows(OPERATOR.get("whisper_menus"))));
        server.add("message/message", MessageRoutes::notices);
        server.add("message/MessageList", MessageRoutes::allNotices);
        server.add("message/saveMsgStatus", MessageRoutes::markRead);
        server.add("message/saveAllMsgStatus", MessageRoutes::markAllRead);
        server.add("message/WhisperList", MessageRoutes::whisperList);
        server.add("event/InteractiveList", MessageRoutes::interactive);
        server.add("walk/myGreet", r -> greetsOrFollows(r, Notices.GREETS));
        server.add("Attention/MyAttentionMsg", r -> greetsOrFollows(r, Notices.FOLLOWS));
        server.add("ChatGroup/getChatGroupList", MessageRoutes::chatGroups);
        server.add("ChatGroup/getMemberList", MessageRoutes::chatGroupMembers);
    }

    private static JsonObject load() {
        try (InputStream in = MessageRoutes.class.getResourceAsStream("/backend/message.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A fresh copy of the operator's rows, so an answer may carry the user's read marks. */
    private static List<Map<String, Object>> rows(JsonElement records) {
        if (records == null) {
            return new ArrayList<>();
        }
        return GSON.fromJson(records, ROWS);
    }

    /** The notices of one kind the user has: the operator's system notices to everyone, and what was sent to them. */
    private static List<Map<String, Object>> noticesOf(Request r, Map<String, Object> user, String type) {
        List<Map<String, Object>> notices = Notices.of(r.store(), (String) user.get("uid"), type);
        if (Notices.SYSTEM.equals(type)) {
            notices.addAll(rows(OPERATOR.getAsJsonObject("notices").get(type)));
        }
        return notices;
    }

    private static Set<String> read(Request r, Map<String, Object> user) {
        return read(r.store(), user);
    }

    private static Set<String> read(Store store, Map<String, Object> user) {
        Map<String, Set<String>> byUser = READ.computeIfAbsent(store, s -> new HashMap<>());
        return byUser.computeIfAbsent((String) user.get("uid"), uid -> new HashSet<>());
    }

    /** How many notices of [kind] the user has not read (the counts user/userInfo carries). */
    static int unread(Store store, Map<String, Object> user, String kind) {
        Set<String> read = read(store, user);
        int unread = 0;
        for (Map<String, Object> notice : Notices.of(store, (String) user.get("uid"), kind)) {
            if (!read.contains((String) notice.get("message_id"))) {
                unread++;
            }
        }
        return unread;
    }

    private static int page(Request r) {
        return r.page();
    }

    private static <T> List<T> page(List<T> all, Request r) {
        return Request.slice(all, r.page(), PAGE_SIZE);
    }

    /** The kinds of notices with the user's unread count of each. */
    private static Object menu(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        return Reply.ok("", menuOf(r, user));
    }

    /** The menu's kinds, each with the user's unread count as unread_num. */
    private static List<Map<String, Object>> menuOf(Request r, Map<String, Object> user) {
        Set<String> read = read(r, user);
        List<Map<String, Object>> menu = rows(OPERATOR.get("menu"));
        for (Map<String, Object> entry : menu) {
            int unread = 0;
            for (Map<String, Object> notice : noticesOf(r, user, (String) entry.get("id"))) {
                if (!read.contains((String) notice.get("message_id"))) {
                    unread++;
                }
            }
            entry.put("unread_num", unread);
        }
        return menu;
    }

    /** The sum of the menu's unread counts, which user/userInfo carries as unread_num. */
    static int menuUnread(Request r, Map<String, Object> user) {
        int total = 0;
        for (Map<String, Object> entry : menuOf(r, user)) {
            total += (Integer) entry.get("unread_num");
        }
        return total;
    }

    /** Marks each notice read or not for the user ("0" unread); circle comments carry it as a number. */
    private static List<Map<String, Object>> withStatus(List<Map<String, Object>> notices, String type, Set<String> read) {
        for (Map<String, Object> notice : notices) {
            boolean seen = read.contains((String) notice.get("message_id"));
            notice.put("message_status", "23".equals(type) ? (Object) (seen ? 1 : 0) : seen ? "1" : "0");
        }
        return notices;
    }

    private static Object notices(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        String type = r.param("type_id");
        List<Map<String, Object>> page = page(withStatus(noticesOf(r, user, type), type, read(r, user)), r);
        if (RET_TYPES.contains(type)) {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", "200");
            reply.put("msg", "");
            reply.put("ret", page);
            return reply;
        }
        return Reply.ok("", page);
    }

    /** Every system notice of the user, paged. */
    private static Object allNotices(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        return Reply.ok("", page(withStatus(noticesOf(r, user, Notices.SYSTEM), Notices.SYSTEM, read(r, user)), r));
    }

    private static Object markRead(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        read(r, user).add(r.param("message_id"));
        return Reply.ok("", null);
    }

    /** Every notice, interaction, greeting and follow notice of the user read. */
    private static Object markAllRead(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Set<String> read = read(r, user);
        for (Map<String, Object> notice : rows(OPERATOR.getAsJsonObject("notices").get(Notices.SYSTEM))) {
            read.add((String) notice.get("message_id"));
        }
        read.addAll(Notices.allIds(r.store(), (String) user.get("uid")));
        return Reply.ok("已全部标为已读", null);
    }

    /**
     * The user's groups (type "group": the operator's groups with the user among their members, and
     * those they joined, group/join_group)
     * or one of the CP lists: "cp_car" the users matched with them, "near" the users who share
     * where they walk. Asked by uid (the app sends no token here).
     */
    private static Object whisperList(Request r) {
        Map<String, Object> user = r.store().userBy("uid", r.param("uid"));
        if (user == null) {
            return Reply.signedOut();
        }
        String uid = (String) user.get("uid");
        List<Map<String, Object>> rows = new ArrayList<>();
        switch (r.param("type")) {
            case "group":
                for (Map<String, Object> group : rows(OPERATOR.get("groups"))) {
                    @SuppressWarnings("unchecked")
                    List<String> members = (List<String>) group.remove("members");
                    if (members.contains(uid)) {
                        rows.add(group);
                    }
                }
                rows.addAll(ClubRoutes.joinedGroups(r.store(), uid));
                break;
            case "cp_car":
                for (Map<String, Object> match : MatchRoutes.matchesOf(r.store(), uid)) {
                    rows.add(friend(r.store(), String.valueOf(match.get("cp_uid")), "约步匹配", String.valueOf(match.get("time"))));
                }
                break;
            case "near":
                for (String other : SportRoutes.located(r.store())) {
                    if (!other.equals(uid)) {
                        rows.add(friend(r.store(), other, "在附近徒步", ""));
                    }
                }
                break;
            default:
                break;
        }
        return Reply.ok("", page(rows, r));
    }

    private static Map<String, Object> friend(Store store, String uid, String content, String time) {
        Map<String, Object> other = store.userBy("uid", uid);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", uid);
        row.put("username", other == null ? "" : other.get("nickname"));
        row.put("avatar", other == null ? "" : other.get("avatar"));
        row.put("content", content);
        row.put("addtime", time);
        return row;
    }

    /** The interactions (comments and replies on what the user wrote); listing them reads them (is_unread "0" the first time). */
    private static Object interactive(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Set<String> read = read(r, user);
        List<Map<String, Object>> page = page(Notices.of(r.store(), (String) user.get("uid"), Notices.INTERACTIVE), r);
        for (Map<String, Object> row : page) {
            String id = (String) row.get("msg_id");
            row.put("is_unread", read.contains(id) ? "1" : "0");
            read.add(id);
        }
        return Reply.ok("", page);
    }

    /** Greetings or follow notices, under "msgs"; listing them reads them (read "0" the first time). */
    private static Object greetsOrFollows(Request r, String kind) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Set<String> read = read(r, user);
        List<Map<String, Object>> page = page(Notices.of(r.store(), (String) user.get("uid"), kind), r);
        for (Map<String, Object> row : page) {
            String id = (String) row.get("message_id");
            row.put("read", read.contains(id) ? "1" : "0");
            read.add(id);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "200");
        reply.put("msg", "");
        reply.put("msgs", page);
        return reply;
    }

    /**
     * The group chats of a circle (every circle when cid is empty): type "0" those the user is a
     * member of, any other type the others. Numeric code: the app reads it into BaseResponse.
     */
    private static Object chatGroups(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        String cid = r.param("cid");
        boolean joined = "0".equals(r.param("type"));
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> group : rows(OPERATOR.get("chat_groups"))) {
            @SuppressWarnings("unchecked")
            List<String> members = (List<String>) group.remove("members");
            if ((cid.isEmpty() || cid.equals(group.get("cid"))) && members.contains((String) user.get("uid")) == joined) {
                group.put("size", members.size());
                groups.add(group);
            }
        }
        return Reply.of(200, "", page(groups, r));
    }

    /** The members of one group chat (tid), as user rows. */
    private static Object chatGroupMembers(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        List<String> members = new ArrayList<>();
        for (Map<String, Object> group : rows(OPERATOR.get("chat_groups"))) {
            if (r.param("tid").equals(group.get("tid"))) {
                @SuppressWarnings("unchecked")
                List<String> ids = (List<String>) group.get("members");
                members.addAll(ids);
            }
        }
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> person : rows(OPERATOR.get("people"))) {
            if (members.contains((String) person.get("uid"))) {
                users.add(person);
            }
        }
        return Reply.of(200, "", page(users, r));
    }
}
