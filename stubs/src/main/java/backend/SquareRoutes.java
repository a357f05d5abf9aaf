/*
 * Part of the stand-in backend (see BackendServer): the moments of the square and of topics, and
 * the comments and notices of the sport moments.
 *
 * - The square (square/*, SquareModel3, read as MomentBean and TrendsInfoBean): moments users post
 *   (square/insertSquare: subject, multimedia_type, img as a JSON list or video, tagid,
 *   square_type; Topic/insertSquare with topic_id) and the operator's first ones (resources
 *   backend/square.json). Three feeds, newest first, 10 a page: the city's (square/index: the
 *   moments posted from the asking user's city, all of them while they have none; another tagid
 *   lists that tag's moments), the recommended (square/recommendList: the most liked and discussed
 *   first) and the followed (square/AttentionList: by the users the asking user follows,
 *   PeopleRoutes). A moment's detail (SquareShow), its comments (SquareComment, CommentInfoBean,
 *   oldest first) and new ones (addSquareComment, pid: the comment replied to), likes of moments
 *   (type 1) and comments (type 2), deleting one's own, shielding a moment ("thread") or a user
 *   ("user") from one's feeds, and the notices of comments on one's moments or replies to one's
 *   comments (squareMsg, MomentMessageBean; updateMsgUnread, updateAllUnread). A like of a moment
 *   and a comment on it go to its author's 动态消息 too (Notices, message_square_type 1).
 * - Topics (Topic/*): a topic's head (TopicInfo, the operator's topics of HomeRoutes), its moments
 *   (SquareList; recommend "1": the most liked first) and the user's (MyTopic).
 * - Posting to other parts from the one post screen: a talent's moment (Talent/insertSquare, kept
 *   here, talentMoments), an interest circle's (circle/insertSquare, CircleRoutes) and a friend
 *   moment (invite/FriendsAdd, MomentRoutes).
 * - The sport moments (TuBu/*, MomentPresenter2): the moments are SportMomentRoutes' (TuBu/square); their
 *   detail (SquareShow), comments (SquareComment, addSquareComment, delSquareComment), the followed
 *   ones of a circle (AttentionList), shielding (Shield) and the comment notices (squareMsg,
 *   updateMsgUnread, updateAllUnread) are kept here.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class SquareRoutes {

    private static final int PAGE_SIZE = 10;
    /** The tag of the square itself; another tagid names a group's moments. */
    private static final String SQUARE_TAG = "7899";
    private static final Records OPERATOR = Records.load("square.json");

    /** The comments, likes, shields and read notices of one kind of moments. */
    private static final class Feed {
        final List<Map<String, Object>> comments = new ArrayList<>(); // oldest first
        final Set<String> likes = new HashSet<>();                    // uid + "/" + type + "/" + id
        final Set<String> shielded = new HashSet<>();                 // uid + "/" + tid, uid + "/user/" + uid
        final Set<String> read = new HashSet<>();                     // comment ids
    }

    /** What one server keeps: the square's, topics' and talents' moments (newest first) and two feeds. */
    private static final class Data {
        final List<Map<String, Object>> moments = new ArrayList<>();
        final Feed square = new Feed();
        final Feed sport = new Feed();
        int lastId = 80100;

        String nextId() {
            return String.valueOf(++lastId);
        }
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private SquareRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("square/insertSquare", r -> post(r, "square"));
        server.add("Topic/insertSquare", r -> r.param("topic_id").isEmpty() ? Reply.fail("400", "请选择话题") : post(r, "square"));
        server.add("Talent/insertSquare", r -> post(r, "talent"));
        server.add("square/index", SquareRoutes::cityFeed);
        server.add("square/recommendList", r -> Records.numbered(page(popularFirst(r, visible(r, null)), r)));
        server.add("square/AttentionList", SquareRoutes::followedFeed);
        server.add("square/SquareShow", SquareRoutes::show);
        server.add("square/SquareComment", r -> comments(r, data(r).square));
        server.add("square/addSquareComment", r -> addComment(r, data(r).square, squareMoment(r, r.param("tid"))));
        server.add("square/delSquareComment", r -> deleteComment(r, data(r).square, false));
        server.add("square/delSquare", SquareRoutes::deleteMoment);
        server.add("square/likeSquareComment", SquareRoutes::like);
        server.add("square/shield", r -> shield(r, data(r).square));
        server.add("square/squareMsg", r -> notices(r, data(r).square, squareMoments(r)));
        server.add("square/updateMsgUnread", r -> markRead(r, data(r).square, r.param("msg_id")));
        server.add("square/updateAllUnread", r -> markRead(r, data(r).square, null));
        server.add("Topic/TopicInfo", SquareRoutes::topic);
        server.add("Topic/SquareList", SquareRoutes::topicMoments);
        server.add("Topic/MyTopic", SquareRoutes::myTopicMoments);
        server.add("circle/insertSquare", SquareRoutes::postToCircle);
        server.add("invite/FriendsAdd", SquareRoutes::postFriendMoment);
        server.add("TuBu/AttentionList", SquareRoutes::sportFollowed);
        server.add("TuBu/SquareShow", SquareRoutes::sportShow);
        server.add("TuBu/SquareComment", r -> comments(r, data(r).sport));
        server.add("TuBu/addSquareComment", r -> addComment(r, data(r).sport, sportMoment(r, r.param("tid"))));
        server.add("TuBu/delSquareComment", r -> deleteComment(r, data(r).sport, true));
        server.add("TuBu/Shield", r -> shield(r, data(r).sport));
        server.add("TuBu/squareMsg", r -> notices(r, data(r).sport, SportMomentRoutes.data(r).squares));
        server.add("TuBu/updateMsgUnread", r -> markRead(r, data(r).sport, r.param("msg_id")));
        server.add("TuBu/updateAllUnread", r -> markRead(r, data(r).sport, null));
    }

    private static Data data(Request r) {
        return DATA.computeIfAbsent(r.store(), s -> {
            Data data = new Data();
            data.moments.addAll(OPERATOR.list("square_moments"));
            return data;
        });
    }

    private static <T> List<T> page(List<T> all, Request r) {
        return Request.slice(all, r.page(), PAGE_SIZE);
    }

    private static int count(Feed feed, String type, String id) {
        int n = 0;
        for (String like : feed.likes) {
            if (like.endsWith("/" + type + "/" + id)) {
                n++;
            }
        }
        return n;
    }

    private static int commentCount(Feed feed, String tid) {
        int n = 0;
        for (Map<String, Object> c : feed.comments) {
            if (tid.equals(c.get("tid"))) {
                n++;
            }
        }
        return n;
    }

    private static boolean shieldedFrom(Request r, Feed feed, Map<String, Object> m) {
        return feed.shielded.contains(r.uid() + "/" + m.get("id")) || feed.shielded.contains(r.uid() + "/user/" + m.get("uid"));
    }

    // ------------------------------------------------------------------ the square's moments

    private static List<Map<String, Object>> squareMoments(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : data(r).moments) {
            if ("square".equals(m.get("kind"))) {
                list.add(m);
            }
        }
        return list;
    }

    private static Map<String, Object> squareMoment(Request r, String id) {
        return Records.find(squareMoments(r), "id", id);
    }

    /** A square moment as MomentBean.Moment reads it, for the asking user. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> view(Request r, Map<String, Object> m) {
        Feed feed = data(r).square;
        String id = String.valueOf(m.get("id"));
        Map<String, Object> v = new LinkedHashMap<>();
        for (String key : new String[]{"id", "uid", "username", "avatar", "content", "addtime", "tagid", "multimedia_type"}) {
            v.put(key, m.get(key));
        }
        v.put("like_num", String.valueOf(count(feed, "1", id)));
        v.put("comment_num", String.valueOf(commentCount(feed, id)));
        v.put("userIsLike", feed.likes.contains(r.uid() + "/1/" + id) ? "1" : "0");
        v.put("topping", "0");
        v.put("is_follow", PeopleRoutes.follows(r.store(), r.uid()).contains(String.valueOf(m.get("uid"))) ? 1 : 0);
        List<String> imgs = (List<String>) m.get("img");
        v.put("multimedia_img", Map.of("img", imgs, "img_thumbnail", imgs));
        v.put("multimedia_video", Map.of("videoUrl", m.get("video"), "videoImg", "", "img_size", Map.of("width", 0, "height", 0)));
        v.put("share_url", "");
        v.put("share_img", imgs.isEmpty() ? "" : imgs.get(0));
        v.put("share_title", m.get("username"));
        v.put("share_content", m.get("content"));
        return v;
    }

    /** The square moments the asking user sees (not shielded), newest first; tagid null: all tags. */
    static List<Map<String, Object>> visible(Request r, String tagid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : squareMoments(r)) {
            if ((tagid == null || tagid.equals(m.get("tagid"))) && !shieldedFrom(r, data(r).square, m)) {
                list.add(view(r, m));
            }
        }
        return list;
    }

    /** The most liked and discussed first; newest first among equals. */
    private static List<Map<String, Object>> popularFirst(Request r, List<Map<String, Object>> views) {
        List<Map<String, Object>> sorted = new ArrayList<>(views);
        sorted.sort(Comparator.comparingInt(v -> -(Integer.parseInt((String) v.get("like_num")) + Integer.parseInt((String) v.get("comment_num")))));
        return sorted;
    }

    private static Object cityFeed(Request r) {
        String tagid = r.param("tagid").isEmpty() ? SQUARE_TAG : r.param("tagid");
        if (!tagid.equals(SQUARE_TAG)) {
            return Reply.ok("", page(visible(r, tagid), r));
        }
        String city = Records.userField(r.store(), r.uid(), "user_city");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> v : visible(r, null)) {
            Map<String, Object> m = squareMoment(r, String.valueOf(v.get("id")));
            if (city.isEmpty() || city.equals(m.get("city"))) {
                list.add(v);
            }
        }
        return Records.numbered(page(list, r));
    }

    private static Object followedFeed(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        List<String> follows = PeopleRoutes.follows(r.store(), r.uid());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> v : visible(r, null)) {
            if (follows.contains(String.valueOf(v.get("uid")))) {
                list.add(v);
            }
        }
        return Records.numbered(page(list, r));
    }

    /** A new moment of the square, a topic or a talent, from the post screen's fields. */
    private static Object post(Request r, String kind) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        String content = r.param("subject").isEmpty() ? r.param("content") : r.param("subject");
        List<String> imgs = images(r.param("img"));
        if (content.trim().isEmpty() && imgs.isEmpty() && r.param("video").isEmpty()) {
            return Reply.fail("400", "请输入动态内容");
        }
        Data data = data(r);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", data.nextId());
        m.put("kind", kind);
        m.put("uid", r.uid());
        m.put("username", user.get("nickname"));
        m.put("avatar", user.get("avatar"));
        m.put("content", content);
        m.put("addtime", Records.now());
        m.put("city", Records.userField(r.store(), r.uid(), "user_city"));
        m.put("tagid", r.param("tagid").isEmpty() ? SQUARE_TAG : r.param("tagid"));
        m.put("square_type", r.param("square_type").isEmpty() ? "1" : r.param("square_type"));
        m.put("param_id", r.param("param_id"));
        m.put("topic_id", r.param("topic_id"));
        m.put("multimedia_type", r.param("multimedia_type").isEmpty() ? 0 : Integer.parseInt(r.param("multimedia_type")));
        m.put("img", imgs);
        m.put("video", r.param("video"));
        data.moments.add(0, m);
        return Reply.ok("发布成功", Map.of("id", m.get("id")));
    }

    /** The post screen sends its pictures as a JSON list of URLs. */
    @SuppressWarnings("unchecked")
    private static List<String> images(String img) {
        if (img.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<String> list = new Gson().fromJson(img, List.class);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        } catch (JsonParseException e) {
            return new ArrayList<>(List.of(img));
        }
    }

    /** The moments a talent posted (Talent/insertSquare), newest first. */
    static List<Map<String, Object>> talentMoments(Request r, String tuid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : data(r).moments) {
            if ("talent".equals(m.get("kind")) && tuid.equals(m.get("uid"))) {
                list.add(view(r, m));
            }
        }
        return list;
    }

    /** The square moments [uid] posted, newest first, as the asking user sees them (a profile's moments). */
    static List<Map<String, Object>> momentsBy(Request r, String uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : squareMoments(r)) {
            if (uid.equals(m.get("uid"))) {
                list.add(view(r, m));
            }
        }
        return list;
    }

    private static Object show(Request r) {
        Map<String, Object> m = squareMoment(r, r.param("tid"));
        return m == null ? Reply.fail("400", "动态不存在") : Reply.ok("", view(r, m));
    }

    private static Object deleteMoment(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Map<String, Object> m = squareMoment(r, r.param("tid"));
        if (m == null || !r.uid().equals(m.get("uid"))) {
            return Reply.fail("400", "只能删除自己的动态");
        }
        data(r).moments.remove(m);
        data(r).square.comments.removeIf(c -> r.param("tid").equals(c.get("tid")));
        return Reply.ok("删除成功", null);
    }

    /** tid, type ("1" a moment, "2" a comment): likes it, or takes the like back. */
    private static Object like(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Feed feed = data(r).square;
        String type = r.param("type").equals("2") ? "2" : "1";
        boolean exists = type.equals("1") ? squareMoment(r, r.param("tid")) != null
                : Records.find(feed.comments, "comment_id", r.param("tid")) != null;
        if (!exists) {
            return Reply.fail("400", type.equals("1") ? "动态不存在" : "评论不存在");
        }
        String key = r.uid() + "/" + type + "/" + r.param("tid");
        boolean liked = feed.likes.add(key);
        if (!liked) {
            feed.likes.remove(key);
        } else if (type.equals("1")) {
            notifyAuthor(r, squareMoment(r, r.param("tid")));
        }
        return Reply.ok(liked ? "点赞成功" : "取消点赞", Map.of("like_num", count(feed, type, r.param("tid")),
                "like_status", liked ? "1" : "0"));
    }

    // ------------------------------------------------------------------ comments and notices (both feeds)

    /** tid, page: a moment's comments, oldest first, as CommentInfoBean.DataBean reads them. */
    private static Object comments(Request r, Feed feed) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : feed.comments) {
            if (r.param("tid").equals(c.get("tid"))) {
                String id = String.valueOf(c.get("comment_id"));
                Map<String, Object> v = new LinkedHashMap<>(c);
                v.put("comment_like", String.valueOf(count(feed, "2", id)));
                v.put("comment_is_like", feed.likes.contains(r.uid() + "/2/" + id) ? "1" : "0");
                list.add(v);
            }
        }
        return Reply.ok("", page(list, r));
    }

    /** pid ("0" or empty: on the moment itself), tid, img, content. */
    private static Object addComment(Request r, Feed feed, Map<String, Object> moment) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        if (moment == null) {
            return Reply.fail("400", "动态不存在");
        }
        if (r.param("content").trim().isEmpty()) {
            return Reply.fail("400", "请输入评论内容");
        }
        String pid = r.param("pid").isEmpty() ? "0" : r.param("pid");
        Map<String, Object> parent = Records.find(feed.comments, "comment_id", pid);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("comment_id", data(r).nextId());
        c.put("tid", String.valueOf(moment.get("id")));
        c.put("comment_pid", parent == null ? "0" : pid);
        c.put("comment_pid_name", parent == null ? "" : parent.get("comment_username"));
        c.put("comment_pid_uid", parent == null ? "" : parent.get("comment_uid"));
        c.put("comment_uid", r.uid());
        c.put("comment_username", String.valueOf(user.get("nickname")));
        c.put("avatar", String.valueOf(user.get("avatar")));
        c.put("comment_content", r.param("content"));
        c.put("comment_img", r.param("img"));
        c.put("comment_time", Records.now());
        feed.comments.add(c);
        if (feed == data(r).sport) {
            moment.put("comment_num", String.valueOf(Integer.parseInt(String.valueOf(moment.getOrDefault("comment_num", "0"))) + 1));
        } else {
            notifyAuthor(r, moment);
        }
        return Reply.ok("评论成功", null);
    }

    /** Tells a square moment's author (消息 → 动态消息, message_square_type 1) of a like or a comment. */
    private static void notifyAuthor(Request r, Map<String, Object> moment) {
        String tid = String.valueOf(moment.get("id"));
        Notices.send(r.store(), String.valueOf(moment.get("uid")), Notices.MOMENTS, r.user(), Map.of("message_square_type", 1,
                "tid", tid, "subject", String.valueOf(moment.get("content")), "likeNum", count(data(r).square, "1", tid),
                "commentNum", String.valueOf(commentCount(data(r).square, tid))));
    }

    private static Object deleteComment(Request r, Feed feed, boolean sport) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Map<String, Object> c = Records.find(feed.comments, "comment_id", r.param("comment_id"));
        if (c == null || !r.uid().equals(c.get("comment_uid"))) {
            return Reply.fail("400", "只能删除自己的评论");
        }
        feed.comments.remove(c);
        Map<String, Object> moment = sport ? sportMoment(r, String.valueOf(c.get("tid"))) : null;
        if (moment != null) {
            moment.put("comment_num", String.valueOf(Math.max(0, Integer.parseInt(String.valueOf(moment.getOrDefault("comment_num", "0"))) - 1)));
        }
        return Reply.ok("删除成功", null);
    }

    /** type "thread": the moment tid is no longer shown to the user; "user": none of user tid's moments. */
    private static Object shield(Request r, Feed feed) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        feed.shielded.add(r.uid() + "/" + (r.param("type").equals("user") ? "user/" + r.param("tid") : r.param("tid")));
        return Reply.ok("已屏蔽", null);
    }

    /**
     * The comments others left on the user's moments, and replies to the user's comments, newest
     * first (is_unread "0" until read), as MomentMessage reads them.
     */
    @SuppressWarnings("unchecked")
    private static Object notices(Request r, Feed feed, List<Map<String, Object>> moments) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = feed.comments.size() - 1; i >= 0; i--) {
            Map<String, Object> c = feed.comments.get(i);
            Map<String, Object> m = Records.find(moments, "id", String.valueOf(c.get("tid")));
            boolean onMine = m != null && r.uid().equals(String.valueOf(m.get("uid")));
            if (m == null || r.uid().equals(c.get("comment_uid")) || !onMine && !r.uid().equals(c.get("comment_pid_uid"))) {
                continue;
            }
            Object img = m.get("img");
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("multimedia_type", String.valueOf(m.getOrDefault("multimedia_type", 0)));
            content.put("content", m.get("content"));
            content.put("img", img instanceof List && !((List<String>) img).isEmpty() ? ((List<String>) img).get(0) : "");
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("msg_id", c.get("comment_id"));
            notice.put("tid", c.get("tid"));
            notice.put("uid", c.get("comment_uid"));
            notice.put("username", c.get("comment_username"));
            notice.put("avatar", c.get("avatar"));
            notice.put("text", c.get("comment_content"));
            notice.put("is_unread", feed.read.contains(String.valueOf(c.get("comment_id"))) ? "1" : "0");
            notice.put("moduletype", 0);
            notice.put("comment_id", c.get("comment_id"));
            notice.put("content", content);
            list.add(notice);
        }
        return Reply.ok("", page(list, r));
    }

    /** msgId: that notice is read; null: all of them. */
    private static Object markRead(Request r, Feed feed, String msgId) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        for (Map<String, Object> c : feed.comments) {
            String id = String.valueOf(c.get("comment_id"));
            if (msgId == null || msgId.equals(id)) {
                feed.read.add(id);
            }
        }
        return Reply.ok("已读", null);
    }

    // ------------------------------------------------------------------ topics

    private static Object topic(Request r) {
        Map<String, Object> topic = Records.find(HomeRoutes.topics(r), "topic_id", r.param("topic_id"));
        if (topic == null) {
            return Reply.fail("400", "话题不存在");
        }
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("topic_id", topic.get("topic_id"));
        head.put("title", topic.get("title"));
        head.put("introduction", topic.get("introduction"));
        head.put("poster", topic.get("banner"));
        head.put("url", topic.get("url"));
        return Reply.ok("", head);
    }

    private static Object topicMoments(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> v : visible(r, null)) {
            if (r.param("topic_id").equals(squareMoment(r, String.valueOf(v.get("id"))).get("topic_id"))) {
                list.add(v);
            }
        }
        return Records.numbered(page("1".equals(r.param("recommend")) ? popularFirst(r, list) : list, r));
    }

    private static Object myTopicMoments(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : squareMoments(r)) {
            if (r.uid().equals(m.get("uid")) && !String.valueOf(m.get("topic_id")).isEmpty()) {
                list.add(view(r, m));
            }
        }
        return Records.numbered(page(list, r));
    }

    // ------------------------------------------------------------------ posting to other parts

    /** cid: a moment of that interest circle (CircleRoutes keeps them). */
    private static Object postToCircle(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        String content = r.param("subject").isEmpty() ? r.param("content") : r.param("subject");
        if (content.trim().isEmpty() && r.param("img").isEmpty() && r.param("video").isEmpty()) {
            return Reply.fail("400", "请输入动态内容");
        }
        CircleRoutes.Data circles = CircleRoutes.data(r);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", circles.nextId());
        m.put("cid", r.param("cid"));
        m.put("uid", r.uid());
        m.put("username", user.get("nickname"));
        m.put("avatar", user.get("avatar"));
        m.put("content", content);
        m.put("addtime", Records.now());
        List<String> imgs = images(r.param("img"));
        m.put("multimedia_img", Map.of("img", imgs, "img_thumbnail", imgs));
        circles.moments.add(m);
        return Reply.ok("发布成功", null);
    }

    /** A friend moment (MomentRoutes keeps them), of the park park_id when the app sends one. */
    private static Object postFriendMoment(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        String content = r.param("subject").isEmpty() ? r.param("content") : r.param("subject");
        if (content.trim().isEmpty()) {
            return Reply.fail("400", "请输入动态内容");
        }
        MomentRoutes.MomentData friends = MomentRoutes.data(r.store());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", friends.nextId());
        m.put("park_id", r.param("park_id"));
        m.put("uid", r.uid());
        m.put("content", content);
        m.put("addtime", Records.now());
        m.put("likes", new LinkedHashSet<String>());
        friends.friends.add(m);
        return Reply.ok("发布成功", null);
    }

    // ------------------------------------------------------------------ sport moments

    private static Map<String, Object> sportMoment(Request r, String tid) {
        return Records.find(SportMomentRoutes.data(r).squares, "id", tid);
    }

    private static Map<String, Object> sportView(Request r, Map<String, Object> square) {
        Map<String, Object> v = SportMomentRoutes.shown(SportMomentRoutes.data(r), square, r.uid());
        v.put("is_follow", PeopleRoutes.follows(r.store(), r.uid()).contains(String.valueOf(square.get("uid"))) ? 1 : 0);
        v.put("topping", "0");
        return v;
    }

    private static Object sportShow(Request r) {
        Map<String, Object> square = sportMoment(r, r.param("tid"));
        return square == null ? Reply.fail("400", "动态不存在") : Reply.ok("", sportView(r, square));
    }

    /** cid: the circle's sport moments by the users the asking user follows, newest first. */
    private static Object sportFollowed(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        List<String> follows = PeopleRoutes.follows(r.store(), r.uid());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> square : new ArrayList<>(SportMomentRoutes.data(r).squares)) {
            if ((r.param("cid").isEmpty() || r.param("cid").equals(square.get("cid")))
                    && follows.contains(String.valueOf(square.get("uid"))) && !shieldedFrom(r, data(r).sport, square)) {
                list.add(sportView(r, square));
            }
        }
        return Records.numbered(page(list, r));
    }
}
