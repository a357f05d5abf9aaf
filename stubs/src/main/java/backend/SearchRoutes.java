/*
 * Part of the stand-in backend (see BackendServer): the search's articles, moments and course
 * packages. Search/getSearchMenu adds their kinds ("article", "moment", "course_package") with their
 * counts to HomeRoutes' circles and topics; Search/getSearchResult of those types lists, 10 a page,
 * the articles of the article lists whose title has the keyword (MediaRoutes' records, each with
 * the dataType of its row: its type), the square's moments whose text has it (SquareRoutes, as
 * AllMoment reads them) and the course packages whose title or subtitle has it (MediaRoutes);
 * other types go on to HomeRoutes' route. Code 200 as BaseResponse reads it.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SearchRoutes {

    private static final int PAGE_SIZE = 10;

    private SearchRoutes() {
    }

    static void addTo(BackendServer server) {
        BackendServer.Route menu = server.route("Search/getSearchMenu");
        BackendServer.Route result = server.route("Search/getSearchResult");
        server.add("Search/getSearchMenu", r -> menu(r, menu));
        server.add("Search/getSearchResult", r -> result(r, result));
    }

    private static boolean has(Object text, String keyword) {
        return !keyword.isEmpty() && String.valueOf(text).contains(keyword);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> articles(String keyword) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : MediaRoutes.operator("articles")) {
            if (has(((Map<String, Object>) item.get("data")).get("title"), keyword)) {
                item.put("dataType", Integer.parseInt(String.valueOf(item.get("type"))));
                list.add(item);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> moments(Request r, String keyword) {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> noSize = Map.of("width", "0", "height", "0");
        for (Map<String, Object> v : SquareRoutes.visible(r, null)) {
            if (has(v.get("content"), keyword)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("tid", v.get("id"));
                m.put("uid", v.get("uid"));
                m.put("username", v.get("username"));
                m.put("avatar", v.get("avatar"));
                m.put("time", v.get("addtime"));
                m.put("subject", v.get("content"));
                m.put("likeNum", Integer.parseInt(String.valueOf(v.get("like_num"))));
                m.put("commentNum", v.get("comment_num"));
                m.put("userIsLike", v.get("userIsLike"));
                m.put("multimedia_type", v.get("multimedia_type"));
                Object imgs = ((Map<String, Object>) v.get("multimedia_img")).get("img");
                m.put("multimedia_img", Map.of("img", imgs, "img_thumbnail", imgs, "img_size", noSize));
                Object video = ((Map<String, Object>) v.get("multimedia_video")).get("videoUrl");
                m.put("multimedia_video", Map.of("videoUrl", video, "videoImg", "", "videoContent", "", "img_size", noSize));
                list.add(m);
            }
        }
        return list;
    }

    private static List<Map<String, Object>> packages(String keyword) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> pack : MediaRoutes.operator("coursePackages")) {
            if (has(pack.get("title"), keyword) || has(pack.get("subtitle"), keyword)) {
                list.add(pack);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Object menu(Request r, BackendServer.Route home) {
        String keyword = r.param("keyword");
        List<Object> menus = new ArrayList<>((List<Object>) ((Map<String, Object>) home.answer(r)).get("data"));
        menus.add(Map.of("name", "文章", "number", String.valueOf(articles(keyword).size()), "type", "article"));
        menus.add(Map.of("name", "动态", "number", String.valueOf(moments(r, keyword).size()), "type", "moment"));
        menus.add(Map.of("name", "课程", "number", String.valueOf(packages(keyword).size()), "type", "course_package"));
        return Reply.of(200, "", menus);
    }

    private static Object result(Request r, BackendServer.Route home) {
        String keyword = r.param("keyword");
        switch (r.param("type")) {
            case "article":
                return Reply.of(200, "", Request.slice(articles(keyword), r.page(), PAGE_SIZE));
            case "moment":
                return Reply.of(200, "", Request.slice(moments(r, keyword), r.page(), PAGE_SIZE));
            case "course_package":
                return MediaRoutes.packages(r, packages(keyword));
            default:
                return home.answer(r);
        }
    }
}
