/*
 * Part of the stand-in backend (see BackendServer): who belongs to a park's group and to the
 * sport community.
 *
 * - A park's group (GreenwayPark/ParkUserList, GreenwayPark/joinPark, GreenwayPark/AbortPark, by
 *   park_id): the signed-in user joins or leaves it; the list gives its members in the order
 *   they joined, a page of 10.
 * - The sport community (TuBu/CommunityUserList, TuBu/joinCommunity, TuBu/AbortCommunity, by
 *   community_id): the same, for the community whose id TuBu/getData gives.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class ParkCommunityMemberRoutes {

    private static final int PAGE_SIZE = 10;

    /** Members of one server's groups: "park/ID" or "community/ID" -> uids in joining order. */
    private static final Map<Store, Map<String, Set<String>>> GROUPS = Collections.synchronizedMap(new WeakHashMap<>());

    private ParkCommunityMemberRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("GreenwayPark/ParkUserList", r -> members(r, "park/" + r.param("park_id")));
        server.add("GreenwayPark/joinPark", r -> join(r, "park/" + r.param("park_id"), true));
        server.add("GreenwayPark/AbortPark", r -> join(r, "park/" + r.param("park_id"), false));
        server.add("TuBu/CommunityUserList", r -> members(r, "community/" + r.param("community_id")));
        server.add("TuBu/joinCommunity", r -> join(r, "community/" + r.param("community_id"), true));
        server.add("TuBu/AbortCommunity", r -> join(r, "community/" + r.param("community_id"), false));
    }

    private static Set<String> group(Request r, String key) {
        return GROUPS.computeIfAbsent(r.store(), s -> Collections.synchronizedMap(new HashMap<>()))
                .computeIfAbsent(key, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private static Object members(Request r, String key) {
        List<String> uids;
        Set<String> group = group(r, key);
        synchronized (group) {
            uids = new ArrayList<>(group);
        }
        int page;
        try {
            page = Math.max(1, Integer.parseInt(r.param("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(uids.size(), page * PAGE_SIZE); i++) {
            list.add(EventRoutes.userCard(r.store(), uids.get(i)));
        }
        return Reply.of(200, "", list);
    }

    /** Whether the user of the request belongs to the group. */
    static boolean isMember(Request r, String key) {
        return r.user() != null && group(r, key).contains((String) r.user().get("uid"));
    }

    private static Object join(Request r, String key, boolean join) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        String uid = (String) user.get("uid");
        if (join) {
            group(r, key).add(uid);
            return Reply.ok("已加入", null);
        }
        group(r, key).remove(uid);
        return Reply.ok("已退出", null);
    }
}
