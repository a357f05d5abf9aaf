/*
 * Part of the stand-in backend (see BackendServer): the routes of the home side of the app — the
 * home feed (bailin/index: banners, hiking circles, menus), circles (list, detail, join/leave,
 * membership), circle posts (list, publish, like, delete), the "我的" page (menu switches, my
 * posts), topic categories and topics, and search. Banners, circles, menus, counties, parks and
 * topics are the operator's records in resources backend/home.json ("banners", "circles",
 * "circle_menus", "counties", "topic_categories", "topics", "mine_menu"); memberships and posts are what the app sends.
 * Beans that read code as the number 200 get Reply.of(200, ...), the others Reply.ok.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class HomeRoutes {

    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final Type MAP = new TypeToken<Map<String, Object>>() { }.getType();
    private static final JsonObject OPERATOR = load();

    /** What the app sent to one server: memberships, posts and likes. */
    static final class Data {
        final Set<String> memberships = new HashSet<>();          // uid + "/" + cid
        final List<Map<String, Object>> posts = new ArrayList<>(); // newest first
        final List<Map<String, Object>> replies = new ArrayList<>(); // oldest first (CirclePostRoutes)
        final Set<String> likes = new HashSet<>();                // uid + "/" + comment_id
        int lastPostId = 50000;
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private HomeRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("bailin/index", HomeRoutes::index);
        server.add("TuBuCircle/IndexCircleList", HomeRoutes::circlePage);
        server.add("TuBuCircle/getCountyList", r -> Reply.ok("", seedList(r, "counties")));
        server.add("TuBuCircle/getCircleList", HomeRoutes::circlesOfCounty);
        server.add("TuBu/CircleInfo", HomeRoutes::circleInfo);
        server.add("TuBu/IsJoinCircle", HomeRoutes::isJoin);
        server.add("TuBu/joinCircle", r -> joinOrLeave(r, true));
        server.add("TuBu/AbortCircle", r -> joinOrLeave(r, false));
        server.add("TuBu/CirclecommentList", r -> posts(r, false, false));
        server.add("TuBu/CircleRecommendCommentList", r -> posts(r, false, false));
        server.add("TuBu/CircleAttentionCommentList", r -> posts(r, false, true));
        server.add("TuBu/MyCircleCommentList", r -> posts(r, true, false));
        server.add("TuBu/CircleComment", HomeRoutes::publish);
        server.add("TuBu/CircleCommentLike", HomeRoutes::like);
        server.add("TuBu/delCircleComment", HomeRoutes::delete);
        server.add("user/getUserMenu", r -> Reply.ok("", Map.of("menu", seedObject(r, "mine_menu"))));
        server.add("square/userSquare", HomeRoutes::userSquare);
        server.add("topic/getCategory", HomeRoutes::categories);
        server.add("topic/getTopicListByCategory", HomeRoutes::topicsOfCategory);
        server.add("Topic/TopicList", HomeRoutes::topicsOfCircle);
        server.add("Search/getSearchTip", HomeRoutes::searchTip);
        server.add("Search/getSearchMenu", HomeRoutes::searchMenu);
        server.add("Search/getSearchResult", HomeRoutes::searchResult);
    }

    static Data data(Request r) {
        return DATA.computeIfAbsent(r.store(), s -> new Data());
    }

    private static JsonObject load() {
        try (InputStream in = HomeRoutes.class.getResourceAsStream("/backend/home.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The operator's records of one kind (an empty list where it has none), as fresh copies. */
    private static JsonArray operator(String kind) {
        JsonElement records = OPERATOR.get(kind);
        return records != null && records.isJsonArray() ? records.getAsJsonArray().deepCopy() : new JsonArray();
    }

    private static List<Map<String, Object>> seedList(Request r, String kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : operator(kind)) {
            list.add(GSON.fromJson(e, MAP));
        }
        return list;
    }

    private static Map<String, Object> seedObject(Request r, String kind) {
        JsonArray records = operator(kind);
        JsonElement first = records.size() == 0 ? new JsonObject() : records.get(0);
        return GSON.fromJson(first, MAP);
    }

    private static int page(Request r) {
        return r.page();
    }

    private static <T> List<T> pageOf(List<T> all, int page) {
        return Request.slice(all, page, PAGE_SIZE);
    }

    private static String uid(Request r) {
        return r.uid();
    }

    /** The operator's circles, each with is_join for the signed-in user. */
    static List<Map<String, Object>> circles(Request r) {
        Data data = data(r);
        String uid = uid(r);
        List<Map<String, Object>> circles = seedList(r, "circles");
        for (Map<String, Object> circle : circles) {
            circle.put("is_join", data.memberships.contains(uid + "/" + circle.get("cid")) ? 1 : 0);
        }
        return circles;
    }

    private static Map<String, Object> circle(Request r, String cid) {
        for (Map<String, Object> circle : circles(r)) {
            if (cid.equals(circle.get("cid"))) {
                return circle;
            }
        }
        return null;
    }

    private static Object index(Request r) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("banner", seedList(r, "banners"));
        info.put("circleList", pageOf(circles(r), 1));
        info.put("circle_menu", seedList(r, "circle_menus"));
        return Reply.ok("", info);
    }

    private static Object circlePage(Request r) {
        return Reply.of(200, "", pageOf(circles(r), page(r)));
    }

    private static Object circlesOfCounty(Request r) {
        List<Map<String, Object>> inCounty = new ArrayList<>();
        for (Map<String, Object> circle : circles(r)) {
            if (r.param("addr").isEmpty() || r.param("addr").equals(circle.get("addr"))) {
                inCounty.add(circle);
            }
        }
        return Reply.of(200, "", pageOf(inCounty, page(r)));
    }

    /** Read both as CircleDetailBean (data) and as the sport screens' CircleInfoBean (circleInfo). */
    private static Object circleInfo(Request r) {
        Map<String, Object> circle = circle(r, r.param("cid"));
        if (circle == null) {
            return Reply.of(400, "圈子不存在", null);
        }
        Map<String, Object> reply = Reply.of(200, "", circle);
        reply.put("circleInfo", circle);
        return reply;
    }

    private static Object isJoin(Request r) {
        String key = uid(r) + "/" + r.param("cid");
        return Reply.of(200, "", Map.of("is_join", data(r).memberships.contains(key) ? 1 : 0));
    }

    private static Object joinOrLeave(Request r, boolean join) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        if (circle(r, r.param("cid")) == null) {
            return Reply.fail("400", "圈子不存在");
        }
        String key = uid(r) + "/" + r.param("cid");
        if (join) {
            data(r).memberships.add(key);
        } else {
            data(r).memberships.remove(key);
        }
        return Reply.ok(join ? "已加入" : "已退出", null);
    }

    /** The circle's posts, newest first: mineOnly, the asking user's; followedOnly, of the users they follow. */
    private static Object posts(Request r, boolean mineOnly, boolean followedOnly) {
        String uid = uid(r);
        List<String> follows = PeopleRoutes.follows(r.store(), uid);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> post : data(r).posts) {
            if (post.get("cid").equals(r.param("cid")) && (!mineOnly || post.get("uid").equals(uid))
                    && (!followedOnly || follows.contains(post.get("uid")))) {
                list.add(withLike(r, post));
            }
        }
        return Reply.of(200, "", pageOf(list, page(r)));
    }

    static Map<String, Object> withLike(Request r, Map<String, Object> post) {
        Map<String, Object> copy = new LinkedHashMap<>(post);
        copy.put("userIsLike", data(r).likes.contains(uid(r) + "/" + post.get("comment_id")) ? "1" : "0");
        return copy;
    }

    /** A post in a circle the user has joined (cid, content, img or video), or a reply (pid). */
    private static Object publish(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Data data = data(r);
        if (!r.param("pid").isEmpty()) {
            Map<String, Object> parent = post(data, r.param("pid"));
            if (parent == null || r.param("content").trim().isEmpty()) {
                return CirclePostRoutes.reply(r, data);
            }
            Object answer = CirclePostRoutes.reply(r, data);
            // the post's author is told, as a circle comment (NormalComment) that opens the post's replies
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("comment_id", parent.get("comment_id"));
            notice.put("cid", parent.get("cid"));
            notice.put("content", r.param("content"));
            notice.put("like", 0);
            notice.put("comment_num", "0");
            notice.put("userIsLike", "0");
            notice.put("multimedia_type", 0);
            notice.put("imgInfo", Map.of("img", "", "imgThumbnail", ""));
            notice.put("videoInfo", Map.of("videoUrl", "", "videoImg", ""));
            Notices.send(r.store(), (String) parent.get("uid"), Notices.CIRCLE_COMMENTS, user, notice);
            return answer;
        }
        String cid = r.param("cid");
        if (!data.memberships.contains(user.get("uid") + "/" + cid)) {
            return Reply.fail("400", "请先加入圈子");
        }
        if (r.param("content").isEmpty() && r.param("img").isEmpty() && r.param("video").isEmpty()) {
            return Reply.fail("400", "请输入动态内容");
        }
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("comment_id", String.valueOf(++data.lastPostId));
        post.put("cid", cid);
        post.put("uid", user.get("uid"));
        post.put("username", user.get("nickname"));
        post.put("avatar", user.get("avatar"));
        post.put("content", r.param("content"));
        post.put("addtime", "刚刚");
        post.put("like", 0);
        post.put("like_num", 0);
        post.put("comment_num", "0");
        post.put("multimedia_type", Integer.parseInt(r.param("multimedia_type").isEmpty() ? "0" : r.param("multimedia_type")));
        post.put("imgInfo", Map.of("img", r.param("img"), "imgThumbnail", r.param("img")));
        post.put("videoInfo", Map.of("videoUrl", r.param("video"), "videoImg", ""));
        data.posts.add(0, post);
        return Reply.ok("已发布", null);
    }

    /** The circle posts of [uid], newest first, with whether [viewer] likes each (a talent's moments). */
    static List<Map<String, Object>> postsBy(Store store, String uid, String viewer) {
        Data data = DATA.computeIfAbsent(store, s -> new Data());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> post : data.posts) {
            if (post.get("uid").equals(uid)) {
                Map<String, Object> copy = new LinkedHashMap<>(post);
                copy.put("userIsLike", data.likes.contains(viewer + "/" + post.get("comment_id")) ? "1" : "0");
                list.add(copy);
            }
        }
        return list;
    }

    static Map<String, Object> post(Data data, String commentId) {
        for (Map<String, Object> post : data.posts) {
            if (post.get("comment_id").equals(commentId)) {
                return post;
            }
        }
        return Records.find(data.replies, "comment_id", commentId);
    }

    /** Toggles the user's like of a post; answers the new state and count. */
    private static Object like(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Data data = data(r);
        Map<String, Object> post = post(data, r.param("comment_id"));
        if (post == null) {
            return Reply.fail("400", "评论不存在");
        }
        String key = uid(r) + "/" + r.param("comment_id");
        boolean liked = data.likes.add(key);
        if (!liked) {
            data.likes.remove(key);
        }
        int count = (Integer) post.get("like") + (liked ? 1 : -1);
        post.put("like", count);
        post.put("like_num", count);
        return Reply.ok(liked ? "已点赞" : "取消点赞", Map.of("like_status", liked ? "1" : "0", "like_num", count));
    }

    private static Object delete(Request r) {
        Data data = data(r);
        Map<String, Object> post = post(data, r.param("comment_id"));
        if (post == null || !post.get("uid").equals(uid(r))) {
            return Reply.fail("400", "不能删除该评论");
        }
        data.posts.remove(post);
        CirclePostRoutes.removed(data, post);
        return Reply.ok("已删除", null);
    }

    /** The user's square moments (SquareRoutes), then their circle posts, in the form of the "我的" page's dynamics list. */
    @SuppressWarnings("unchecked")
    private static Object userSquare(Request r) {
        String uid = r.param("userid");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> moment : SquareRoutes.momentsBy(r, uid)) {
            List<String> imgs = (List<String>) ((Map<String, Object>) moment.get("multimedia_img")).get("img");
            Map<String, Object> video = (Map<String, Object>) moment.get("multimedia_video");
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("headUrl", moment.get("avatar"));
            item.put("userName", moment.get("username"));
            item.put("time", moment.get("addtime"));
            item.put("content", moment.get("content"));
            item.put("imageUrls", imgs.isEmpty() ? null : imgs);
            item.put("videoImg", "".equals(video.get("videoUrl")) ? null : video.get("videoImg"));
            item.put("videoUrl", video.get("videoUrl"));
            item.put("commentNumber", Integer.parseInt((String) moment.get("comment_num")));
            item.put("likeNumber", Integer.parseInt((String) moment.get("like_num")));
            item.put("isLike", moment.get("userIsLike"));
            item.put("imageSize", Map.of("width", 1, "height", 1));
            item.put("dynamicType", "square");
            item.put("shareUrl", moment.get("share_url"));
            item.put("shareImage", moment.get("share_img"));
            item.put("shareContent", moment.get("share_content"));
            item.put("shareTitle", moment.get("share_title"));
            item.put("contentType", moment.get("multimedia_type"));
            item.put("tid", moment.get("id"));
            item.put("uid", moment.get("uid"));
            list.add(item);
        }
        for (Map<String, Object> post : data(r).posts) {
            if (!post.get("uid").equals(uid)) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("headUrl", post.get("avatar"));
            item.put("userName", post.get("username"));
            item.put("time", post.get("addtime"));
            item.put("content", post.get("content"));
            item.put("commentNumber", Integer.parseInt((String) post.get("comment_num")));
            item.put("likeNumber", post.get("like"));
            item.put("isLike", data(r).likes.contains(uid(r) + "/" + post.get("comment_id")) ? "1" : "0");
            item.put("imageSize", Map.of("width", 1, "height", 1));
            item.put("dynamicType", "comment");
            item.put("contentType", post.get("multimedia_type"));
            item.put("commentId", post.get("comment_id"));
            item.put("uid", post.get("uid"));
            list.add(item);
        }
        return Reply.ok("", pageOf(list, page(r)));
    }

    static List<Map<String, Object>> topics(Request r) {
        return seedList(r, "topics");
    }

    private static Object categories(Request r) {
        List<Map<String, Object>> categories = seedList(r, "topic_categories");
        for (Map<String, Object> category : categories) {
            List<Map<String, Object>> ofCategory = new ArrayList<>();
            for (Map<String, Object> topic : topics(r)) {
                if (category.get("category_id").equals(topic.get("category_id"))) {
                    ofCategory.add(topic);
                }
            }
            category.put("topic", ofCategory);
        }
        return Reply.of(200, "", pageOf(categories, page(r)));
    }

    private static Object topicsOfCategory(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> topic : topics(r)) {
            if (r.param("category_id").equals(topic.get("category_id"))) {
                list.add(topic);
            }
        }
        return Reply.of(200, "", pageOf(list, page(r)));
    }

    private static Object topicsOfCircle(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> topic : topics(r)) {
            if (r.param("cid").isEmpty() || r.param("cid").equals(topic.get("cid"))) {
                list.add(topic);
            }
        }
        return Reply.of(200, "", pageOf(list, page(r)));
    }

    private static List<Map<String, Object>> matching(List<Map<String, Object>> records, String keyword) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> record : records) {
            if (!keyword.isEmpty() && String.valueOf(record.get("title")).contains(keyword)) {
                list.add(record);
            }
        }
        return list;
    }

    private static Object searchTip(Request r) {
        List<Map<String, Object>> tips = new ArrayList<>();
        for (Map<String, Object> record : matching(circles(r), r.param("keyword"))) {
            tips.add(Map.of("title", record.get("title")));
        }
        for (Map<String, Object> record : matching(topics(r), r.param("keyword"))) {
            tips.add(Map.of("title", record.get("title")));
        }
        return Reply.of(200, "", tips);
    }

    private static Object searchMenu(Request r) {
        String keyword = r.param("keyword");
        List<Map<String, Object>> menus = new ArrayList<>();
        menus.add(Map.of("name", "圈子", "number", String.valueOf(matching(circles(r), keyword).size()), "type", "circle"));
        menus.add(Map.of("name", "话题", "number", String.valueOf(matching(topics(r), keyword).size()), "type", "topic"));
        return Reply.of(200, "", menus);
    }

    private static Object searchResult(Request r) {
        String keyword = r.param("keyword");
        switch (r.param("type")) {
            case "circle":
                return Reply.of(200, "", pageOf(matching(circles(r), keyword), page(r)));
            case "topic":
                return Reply.of(200, "", pageOf(matching(topics(r), keyword), page(r)));
            default:
                return Reply.of(200, "", new ArrayList<>());
        }
    }
}
