/*
 * Part of the stand-in backend (see BackendServer): the parks and greenways of a hiking circle
 * (GreenwayPark/*, ParkModel2) and what users say about them. The parks, each under the circle cid
 * it belongs to, and a first comment are the operator's records in resources backend/parks.json
 * ("greenway_parks", "park_comments"); comments, replies (pid) and likes are what the app sends.
 *
 * - parklist (cid, page: 10 a page), parkinfo (park_id): CircleParkListBean / CircleParkItemBean.
 * - ParkCommentList (park_id, page, pagenum), ParkCommentShow (comment_id), ParkReplyList
 *   (comment_id, page, pagenum): CircleParkCommentBean rows, comments newest first, replies oldest
 *   first; comment_num counts a comment's replies.
 * - AddParkComment (park_id and content, img or video; or pid and content for a reply),
 *   ParkCommentLike (comment_id: likes or takes the like back, LikeStatusBean), delParkComment
 *   (comment_id: the user's own only, with its replies).
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class ParkRoutes {

    private static final int PAGE_SIZE = 10;
    private static final Records OPERATOR = Records.load("parks.json");

    /** The comments of one server's life (oldest first) and who likes which. */
    private static final class Data {
        final List<Map<String, Object>> comments = new ArrayList<>();
        final Map<String, Set<String>> likes = new LinkedHashMap<>(); // comment_id -> uids
        int lastId = 76000;
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private ParkRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("GreenwayPark/parklist", ParkRoutes::parks);
        server.add("GreenwayPark/parkinfo", ParkRoutes::park);
        server.add("GreenwayPark/ParkCommentList", r -> comments(r, "park_id", r.param("park_id"), true));
        server.add("GreenwayPark/ParkReplyList", r -> comments(r, "pid", r.param("comment_id"), false));
        server.add("GreenwayPark/ParkCommentShow", ParkRoutes::comment);
        server.add("GreenwayPark/AddParkComment", ParkRoutes::addComment);
        server.add("GreenwayPark/ParkCommentLike", ParkRoutes::like);
        server.add("GreenwayPark/delParkComment", ParkRoutes::delete);
    }

    private static Data data(Request r) {
        return DATA.computeIfAbsent(r.store(), s -> {
            Data data = new Data();
            data.comments.addAll(OPERATOR.list("park_comments"));
            return data;
        });
    }

    private static int pageSize(Request r) {
        try {
            return Math.max(1, Integer.parseInt(r.param("pagenum")));
        } catch (NumberFormatException e) {
            return PAGE_SIZE;
        }
    }

    private static Object parks(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> park : OPERATOR.list("greenway_parks")) {
            if (r.param("cid").isEmpty() || r.param("cid").equals(park.get("cid"))) {
                list.add(park);
            }
        }
        return Reply.ok("", Request.slice(list, r.page(), PAGE_SIZE));
    }

    private static Object park(Request r) {
        Map<String, Object> park = Records.find(OPERATOR.list("greenway_parks"), "park_id", r.param("park_id"));
        return park == null ? Reply.fail("400", "公园不存在") : Reply.ok("", park);
    }

    /** A comment as CircleParkCommentBean reads it, for the asking user. */
    private static Map<String, Object> shown(Request r, Map<String, Object> c) {
        Data data = data(r);
        String id = String.valueOf(c.get("comment_id"));
        Set<String> likers = data.likes.getOrDefault(id, Set.of());
        int replies = 0;
        for (Map<String, Object> other : data.comments) {
            if (id.equals(other.get("pid"))) {
                replies++;
            }
        }
        Map<String, Object> view = new LinkedHashMap<>();
        for (String key : new String[]{"comment_id", "uid", "username", "avatar", "content", "addtime"}) {
            view.put(key, c.get(key));
        }
        view.put("like_num", String.valueOf(likers.size()));
        view.put("comment_num", String.valueOf(replies));
        view.put("userIsLike", likers.contains(r.uid()) ? "1" : "0");
        String img = String.valueOf(c.get("img"));
        view.put("imginfo", Map.of("img", img, "img_thumbnail", img, "img_size", Map.of("width", 0, "height", 0)));
        view.put("videoinfo", Map.of("videoUrl", String.valueOf(c.get("video")), "videoImg", "",
                "img_size", Map.of("width", 0, "height", 0)));
        return view;
    }

    /** The comments whose key is id: a park's comments newest first, or a comment's replies oldest first. */
    private static Object comments(Request r, String key, String id, boolean newestFirst) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : data(r).comments) {
            if (id.equals(c.get(key)) && (!newestFirst || "0".equals(c.get("pid")))) {
                list.add(shown(r, c));
            }
        }
        if (newestFirst) {
            Collections.reverse(list);
        }
        return Reply.ok("", Request.slice(list, r.page(), pageSize(r)));
    }

    private static Object comment(Request r) {
        Map<String, Object> c = Records.find(data(r).comments, "comment_id", r.param("comment_id"));
        return c == null ? Reply.fail("400", "评论不存在") : Reply.ok("", shown(r, c));
    }

    private static Object addComment(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Data data = data(r);
        String parkId = r.param("park_id");
        String pid = r.param("pid").isEmpty() ? "0" : r.param("pid");
        if (!pid.equals("0")) {
            Map<String, Object> parent = Records.find(data.comments, "comment_id", pid);
            if (parent == null) {
                return Reply.fail("400", "评论不存在");
            }
            parkId = String.valueOf(parent.get("park_id"));
        } else if (Records.find(OPERATOR.list("greenway_parks"), "park_id", parkId) == null) {
            return Reply.fail("400", "公园不存在");
        }
        if (r.param("content").trim().isEmpty() && r.param("img").isEmpty() && r.param("video").isEmpty()) {
            return Reply.fail("400", "请输入评论内容");
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("comment_id", String.valueOf(++data.lastId));
        c.put("park_id", parkId);
        c.put("pid", pid);
        c.put("uid", user.get("uid"));
        c.put("username", user.get("nickname"));
        c.put("avatar", user.get("avatar"));
        c.put("content", r.param("content"));
        c.put("addtime", Records.now());
        c.put("img", r.param("img"));
        c.put("video", r.param("video"));
        data.comments.add(c);
        return Reply.ok(pid.equals("0") ? "评论成功" : "回复成功", null);
    }

    private static Object like(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Data data = data(r);
        String id = r.param("comment_id");
        if (Records.find(data.comments, "comment_id", id) == null) {
            return Reply.fail("400", "评论不存在");
        }
        Set<String> likers = data.likes.computeIfAbsent(id, k -> new LinkedHashSet<>());
        boolean liked = likers.add(r.uid());
        if (!liked) {
            likers.remove(r.uid());
        }
        return Reply.ok(liked ? "已点赞" : "取消点赞", Map.of("like_num", likers.size(), "like_status", liked ? "1" : "0"));
    }

    private static Object delete(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Data data = data(r);
        String id = r.param("comment_id");
        Map<String, Object> c = Records.find(data.comments, "comment_id", id);
        if (c == null || !r.uid().equals(c.get("uid"))) {
            return Reply.fail("400", "只能删除自己的评论");
        }
        data.comments.removeIf(other -> other == c || id.equals(other.get("pid")));
        return Reply.ok("删除成功", null);
    }
}
