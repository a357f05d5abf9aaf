/*
 * Part of the stand-in backend (see BackendServer): the VIP course list and the lives.
 *
 * - VIP courses by category (the Retrofit ApiService): the categories are the course package menus
 *   of MediaRoutes (resources backend/media.json "coursePackageMenu", category_id = its cid);
 *   Audio/getCategory lists them with their packages (VipCourseBean), Audio/getPackageListByCategory
 *   (category_id, page) one category's packages with the user's collection state (collection/collect).
 * - The lives (video/liveList by menu_id: LiveBean rows under "ret"; Vcloud/getRoomId by vid): the
 *   operator's records in resources backend/vip.json. No live stream runs here, so a live's room
 *   answers status "0" (not started).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class VipMediaRoutes {

    private static final int PAGE_SIZE = 10;
    private static final Records OPERATOR = Records.load("vip.json");

    private VipMediaRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("Audio/getCategory", VipMediaRoutes::categories);
        server.add("Audio/getPackageListByCategory", r -> MediaRoutes.packages(r, ofCategory(r.param("category_id"))));
        server.add("video/liveList", VipMediaRoutes::lives);
        server.add("Vcloud/getRoomId", VipMediaRoutes::room);
    }

    private static List<Map<String, Object>> ofCategory(String categoryId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> pack : MediaRoutes.operator("coursePackages")) {
            if (categoryId.equals(String.valueOf(pack.get("cid")))) {
                list.add(pack);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Object categories(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> menu : MediaRoutes.operator("coursePackageMenu")) {
            String id = String.valueOf(menu.get("cid"));
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("category_id", id);
            category.put("category_name", menu.get("title"));
            category.put("course_package", ((Map<String, Object>) MediaRoutes.packages(r, ofCategory(id))).get("data"));
            list.add(category);
        }
        return Records.numbered(list);
    }

    private static Object lives(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> live : OPERATOR.list("lives")) {
            if (r.param("menu_id").isEmpty() || r.param("menu_id").equals(live.get("menu_id"))) {
                live.remove("menu_id");
                list.add(live);
            }
        }
        Map<String, Object> reply = Reply.ok("", null);
        reply.put("ret", Request.slice(list, r.page(), PAGE_SIZE));
        return reply;
    }

    private static Object room(Request r) {
        if (Records.find(OPERATOR.list("lives"), "vid", r.param("vid")) == null) {
            return Reply.fail("400", "直播不存在");
        }
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("roomid", "");
        room.put("httpPullUrl", "");
        room.put("status", "0");
        return Reply.ok("", room);
    }
}
