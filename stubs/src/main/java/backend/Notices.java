/*
 * Part of the stand-in backend (see BackendServer): the notices each user receives because of what
 * another user did — a greeting (walk/toGreet), a follow or an invitation to follow back, a comment
 * or a reply on what the user wrote, a like of the user's moment, a talent's message to their
 * fans. The routes where that happens call send(); the message centre (MessageRoutes) lists them
 * per recipient and keeps what each user has read.
 *
 * Kinds, as the message centre asks for them: "greets" (walk/myGreet), "follows"
 * (Attention/MyAttentionMsg), "interactive" (event/InteractiveList) and the message/message type
 * ids ("1" system, "20" moments, "21" friend moments, "23" circle comments, "8" topics). A
 * system notice's cp_uid is its sender's IM account ("toyu_" + uid): the app opens a chat with it.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

final class Notices {

    static final String GREETS = "greets";
    static final String FOLLOWS = "follows";
    static final String INTERACTIVE = "interactive";
    static final String SYSTEM = "1";
    static final String MOMENTS = "20";
    static final String CIRCLE_COMMENTS = "23";

    /** recipient uid + "/" + kind -> notices, oldest first; one set per server. */
    private static final class Data {
        final Map<String, List<Map<String, Object>>> byRecipient = new HashMap<>();
        int lastId = 90000;
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private Notices() {
    }

    private static Data data(Store store) {
        return DATA.computeIfAbsent(store, s -> new Data());
    }

    /**
     * A notice of [kind] to [to] from the user [from] (their name and avatar go with it), with the
     * fields the recipient's list reads. Nobody is notified of what they did themselves.
     */
    static void send(Store store, String to, String kind, Map<String, Object> from, Map<String, Object> fields) {
        String fromUid = from == null ? "" : String.valueOf(from.get("uid"));
        if (to == null || to.isEmpty() || to.equals(fromUid) || store.userBy("uid", to) == null) {
            return;
        }
        Data data = data(store);
        String id = String.valueOf(++data.lastId);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("message_id", id);
        notice.put("msg_id", id);
        notice.put("uid", fromUid);
        notice.put("tuid", fromUid);
        notice.put("username", from == null ? "" : from.get("nickname"));
        notice.put("avatar", from == null ? "" : from.get("avatar"));
        notice.put("addtime", time);
        notice.put("time", time);
        notice.putAll(fields);
        data.byRecipient.computeIfAbsent(to + "/" + kind, k -> new ArrayList<>()).add(notice);
    }

    /** The notices of [kind] the user received, newest first, as fresh copies. */
    static List<Map<String, Object>> of(Store store, String uid, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> notice : data(store).byRecipient.getOrDefault(uid + "/" + kind, List.of())) {
            out.add(0, new LinkedHashMap<>(notice));
        }
        return out;
    }

    /** The ids of every notice the user received, of any kind. */
    static List<String> allIds(Store store, String uid) {
        List<String> ids = new ArrayList<>();
        data(store).byRecipient.forEach((key, notices) -> {
            if (key.startsWith(uid + "/")) {
                notices.forEach(n -> ids.add(String.valueOf(n.get("message_id"))));
            }
        });
        return ids;
    }
}
