/*
 * Part of the stand-in backend (see BackendServer): videos, articles, note cards, travel notes and
 * course-package lists. The operator's records (resources backend/media.json) give the video and
 * article types, the videos (Videos/getVideoList: {v_type, data}), the articles, pictures and
 * videos of the article lists (Videos/getList), the note-card columns, the travel notes and the
 * course packages. What users do is kept for one server's life: likes on videos, comments and
 * replies (each toggles and answers {like_status, like_num}), comments and replies as sent,
 * published videos (held for review, not listed), travel notes (listed as the author's own),
 * what users collected by type (collection/collect: course packages, and articles, videos and note cards
 * by their vid; collection/getCollectionList lists each type, news with the articles collected through
 * news/addCollection, which NewsRoutes keeps). Audio topics (Audio/*): types,
 * topics, their tracks (CoursePackage/getCourseList, as for a course package's items), comments;
 * a topic, or with biz_type 1 a course package, is bought only with enough coins (Audio/balancePay);
 * an Alipay/WeChat order (Audio/pay) is issued but nothing here settles it.
 */
package backend;

import com.google.gson.Gson;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class MediaRoutes {

    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new Gson();
    private static final Type LIST = new TypeToken<List<Map<String, Object>>>() { }.getType();
    private static final JsonObject OPERATOR = load();

    /** What the users did, for one server's life. */
    private static final class Data {
        final Map<String, Set<String>> likes = new HashMap<>();                   // "kind:id" -> uids
        final Map<String, List<Map<String, Object>>> comments = new HashMap<>();  // vid -> comments
        final Map<String, List<Map<String, Object>>> replies = new HashMap<>();   // comment_id -> replies
        final List<Map<String, Object>> publishedVideos = new ArrayList<>();
        final List<Map<String, Object>> travelNotes = new ArrayList<>();
        final Map<String, Set<String>> collected = new HashMap<>();               // uid + "/" + type -> ids
        final Map<String, Set<String>> bought = new HashMap<>();                  // uid -> audio topic ids
        int lastId = 70000;

        String nextId() {
            return String.valueOf(++lastId);
        }
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private MediaRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("Videos/getVideoType", r -> Reply.ok("", filter(operator("videoTypes"), r, "cid")));
        server.add("Videos/getVideoList", MediaRoutes::videoList);
        server.add("Videos/videoLike", r -> like(r, "video", r.param("vid")));
        server.add("Videos/getCommentList", r -> Reply.ok("", pageOf(data(r).comments.getOrDefault(r.param("vid"), List.of()), r)));
        server.add("Videos/addComment", MediaRoutes::addComment);
        server.add("Videos/commentLike", r -> like(r, "comment", r.param("comment_id")));
        server.add("Videos/delComment", r -> remove(r, data(r).comments, "comment_id"));
        server.add("Videos/getReplyList", r -> Reply.ok("", pageOf(data(r).replies.getOrDefault(r.param("comment_id"), List.of()), r)));
        server.add("Videos/addReply", MediaRoutes::addReply);
        server.add("Videos/replyLike", r -> like(r, "reply", r.param("reply_id")));
        server.add("Videos/delReply", r -> remove(r, data(r).replies, "reply_id"));
        server.add("Videos/getTypeList", r -> Reply.ok("", filter(operator("articleTypes"), r, "cid", "menu_id")));
        server.add("Videos/getList", MediaRoutes::articleList);
        server.add("Videos/addVideo", MediaRoutes::addVideo);
        server.add("Videos/getNoteCardMenu", r -> Reply.ok("", operator("noteCardMenu")));
        server.add("travelNotes/TravelNotesTypeList", r -> Reply.ok("", filter(operator("travelNoteTypes"), r, "cid")));
        server.add("travelNotes/TravelNotesList", r -> Reply.ok("", pageOf(filter(operator("travelNotes"), r, "cid", "type_id"), r)));
        server.add("travelNotes/InsertTravelNotes", MediaRoutes::addTravelNote);
        server.add("travelNotes/MyTravelNotesList", MediaRoutes::myTravelNotes);
        server.add("CoursePackage/getPackageMenu", r -> Reply.ok("", operator("coursePackageMenu")));
        server.add("CoursePackage/getTypeList", r -> Reply.ok("", filter(operator("coursePackageTypes"), r, "cid", "menu_id")));
        server.add("CoursePackage/getPackageList", r -> packages(r, filter(operator("coursePackages"), r, "cid", "menu_id", "type_id")));
        server.add("CoursePackage/getApplyPackageList", r -> r.user() == null ? Reply.signedOut() : packages(r, List.of()));
        server.add("collection/collect", MediaRoutes::collect);
        server.add("collection/getCollectionList", MediaRoutes::collected);
        server.add("CoursePackage/getCourseList", MediaRoutes::courseItems);
        server.add("Audio/getAudioType", r -> Reply.ok("", filter(operator("audioTypes"), r, "cid", "menu_id")));
        server.add("Audio/getAudioList", r -> Reply.ok("", pageOf(audios(r, filter(operator("audios"), r, "cid", "type_id")), r)));
        server.add("Audio/getAudioInfo", MediaRoutes::audioInfo);
        server.add("Audio/getCommentList", r -> Reply.ok("", pageOf(data(r).comments.getOrDefault("audio:" + r.param("aid"), List.of()), r)));
        server.add("Audio/addComment", MediaRoutes::addAudioComment);
        server.add("Audio/pay", MediaRoutes::payOrder);
        server.add("Audio/balancePay", MediaRoutes::balancePay);
    }

    private static Data data(Request r) {
        return DATA.computeIfAbsent(r.store(), s -> new Data());
    }

    /** An audio topic's comment (Audio/addComment) by its id, or null; AudioCommentRoutes keeps its replies. */
    static Map<String, Object> audioComment(Request r, String id) {
        for (Map.Entry<String, List<Map<String, Object>>> topic : data(r).comments.entrySet()) {
            for (Map<String, Object> comment : topic.getKey().startsWith("audio:") ? topic.getValue() : List.<Map<String, Object>>of()) {
                if (id.equals(comment.get("id"))) {
                    return comment;
                }
            }
        }
        return null;
    }

    private static JsonObject load() {
        try (InputStream in = MediaRoutes.class.getResourceAsStream("/backend/media.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The operator's records of one kind, as fresh copies. */
    static List<Map<String, Object>> operator(String kind) {
        JsonElement records = OPERATOR.get(kind);
        return records == null ? new ArrayList<>() : GSON.fromJson(records, LIST);
    }

    /** The records whose fields match the request's parameters of those names; a parameter not sent (or empty) matches all. */
    private static List<Map<String, Object>> filter(List<Map<String, Object>> records, Request r, String... fields) {
        List<Map<String, Object>> kept = new ArrayList<>();
        for (Map<String, Object> record : records) {
            boolean match = true;
            for (String field : fields) {
                String wanted = r.param(field);
                match &= wanted.isEmpty() || !record.containsKey(field) || wanted.equals(String.valueOf(record.get(field)));
            }
            if (match) {
                kept.add(record);
            }
        }
        return kept;
    }

    private static <T> List<T> pageOf(List<T> all, Request r) {
        return Request.slice(all, r.page(), PAGE_SIZE);
    }

    private static String uid(Request r) {
        return r.uid();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /** The videos of a category (and of one type when type_id is sent), each wrapped as {v_type, data}. */
    private static Object videoList(Request r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> video : pageOf(filter(operator("videos"), r, "cid", "type_id"), r)) {
            markLiked(r, "video", String.valueOf(video.get("vid")), video);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("v_type", "video");
            item.put("data", video);
            items.add(item);
        }
        return Reply.ok("", items);
    }

    /** The items of an article list: the request's type (0 videos, 1 articles, 3 pictures). */
    private static Object articleList(Request r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : pageOf(filter(operator("articles"), r, "cid", "type_id", "type"), r)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> bean = (Map<String, Object>) item.get("data");
            markLiked(r, "video", String.valueOf(bean.get("vid")), bean);
            items.add(item);
        }
        return Reply.ok("", items);
    }

    private static void markLiked(Request r, String kind, String id, Map<String, Object> record) {
        Set<String> likers = data(r).likes.get(kind + ":" + id);
        record.put("userIsLike", likers != null && likers.contains(uid(r)) ? "1" : "0");
    }

    /** Toggles the signed-in user's like and answers the new state. */
    private static Object like(Request r, String kind, String id) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Set<String> likers = data(r).likes.computeIfAbsent(kind + ":" + id, k -> new HashSet<>());
        boolean liked = likers.add(uid(r)) || !likers.remove(uid(r));
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("like_status", liked ? "1" : "0");
        status.put("like_num", likers.size());
        return Reply.ok(liked ? "点赞成功" : "已取消点赞", status);
    }

    private static Map<String, Object> authored(Request r, String content) {
        Map<String, Object> user = r.user();
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("uid", uid(r));
        record.put("username", String.valueOf(user.get("nickname")));
        record.put("avatar", String.valueOf(user.getOrDefault("avatar", "")));
        record.put("content", content);
        record.put("addtime", now());
        record.put("userIsLike", "0");
        return record;
    }

    private static Object addComment(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Map<String, Object> comment = authored(r, r.param("content"));
        comment.put("comment_id", data(r).nextId());
        comment.put("like_number", "0");
        comment.put("comment_num", "0");
        data(r).comments.computeIfAbsent(r.param("vid"), k -> new ArrayList<>()).add(0, comment);
        return Reply.ok("评论成功", null);
    }

    private static Object addReply(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Map<String, Object> reply = authored(r, r.param("content"));
        reply.put("reply_id", data(r).nextId());
        reply.put("comment_id", r.param("comment_id"));
        reply.put("pid", r.param("reply_id"));
        reply.put("like_num", 0);
        data(r).replies.computeIfAbsent(r.param("comment_id"), k -> new ArrayList<>()).add(reply);
        for (List<Map<String, Object>> comments : data(r).comments.values()) {
            for (Map<String, Object> comment : comments) {
                if (r.param("comment_id").equals(comment.get("comment_id"))) {
                    comment.put("comment_num", String.valueOf(data(r).replies.get(r.param("comment_id")).size()));
                }
            }
        }
        return Reply.ok("回复成功", null);
    }

    /** Removes the signed-in user's own record with the id the request names. */
    private static Object remove(Request r, Map<String, List<Map<String, Object>>> lists, String idField) {
        for (List<Map<String, Object>> list : lists.values()) {
            for (Map<String, Object> record : list) {
                if (r.param(idField).equals(record.get(idField))) {
                    if (!uid(r).equals(record.get("uid"))) {
                        return Reply.fail("400", "只能删除自己的内容");
                    }
                    list.remove(record);
                    return Reply.ok("删除成功", null);
                }
            }
        }
        return Reply.fail("400", "内容不存在");
    }

    /** A published video waits for review; it is not listed until reviewed. */
    private static Object addVideo(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        if (r.param("title").isEmpty() || r.param("video_url").isEmpty()) {
            return Reply.fail("400", "请填写完整");
        }
        Map<String, Object> video = new LinkedHashMap<>(r.params);
        video.remove("token");
        video.put("uid", uid(r));
        video.put("status", "review");
        data(r).publishedVideos.add(video);
        return Reply.ok("发布成功，请等待审核通过", null);
    }

    private static Object addTravelNote(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Map<String, Object> note = new LinkedHashMap<>();
        note.put("vid", data(r).nextId());
        note.put("uid", uid(r));
        note.put("title", r.param("title"));
        note.put("poster", r.param("poster"));
        note.put("cid", r.param("cid"));
        note.put("type_id", r.param("type_id"));
        note.put("url", "");
        note.put("time", now());
        note.put("viewnum", "0");
        note.put("like_num", "0");
        note.put("comment_num", "0");
        note.put("userIsLike", "0");
        data(r).travelNotes.add(0, note);
        return Reply.ok("发布成功", null);
    }

    private static Object myTravelNotes(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> note : data(r).travelNotes) {
            if (uid(r).equals(note.get("uid"))) {
                mine.add(note);
            }
        }
        return Reply.ok("", pageOf(mine, r));
    }

    /** Course packages with the signed-in user's collection marks; none is paid here. */
    static Object packages(Request r, List<Map<String, Object>> list) {
        Set<String> collected = data(r).collected.getOrDefault(uid(r) + "/course_package", Set.of());
        for (Map<String, Object> pack : list) {
            pack.put("collection", collected.contains(String.valueOf(pack.get("id"))) ? 1 : 0);
            pack.put("is_pay", 0);
        }
        return Reply.ok("", pageOf(list, r));
    }

    /** The items of a course package or the tracks of an audio topic (id), 20 a page unless pageNum says. */
    private static Object courseItems(Request r) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : operator("courseItems")) {
            if (r.param("id").equals(item.get("package"))) {
                items.add(item);
            }
        }
        int size = r.param("pageNum").isEmpty() ? 20 : Integer.parseInt(r.param("pageNum"));
        int page = r.param("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.param("page")));
        int from = Math.min(items.size(), (page - 1) * size);
        return Reply.ok("", new ArrayList<>(items.subList(from, Math.min(items.size(), from + size))));
    }

    /** Audio topics with is_pay "1" only for those the signed-in user bought. */
    private static List<Map<String, Object>> audios(Request r, List<Map<String, Object>> list) {
        Set<String> bought = data(r).bought.getOrDefault(uid(r), Set.of());
        for (Map<String, Object> audio : list) {
            audio.put("is_pay", bought.contains(String.valueOf(audio.get("aid"))) ? "1" : "0");
        }
        if ("1".equals(r.param("mine"))) {
            list.removeIf(audio -> !bought.contains(String.valueOf(audio.get("aid"))));
        }
        return list;
    }

    private static Object audioInfo(Request r) {
        for (Map<String, Object> audio : audios(r, operator("audios"))) {
            if (r.param("aid").equals(audio.get("aid"))) {
                return Reply.ok("", audio);
            }
        }
        return Reply.fail("400", "专题不存在");
    }

    private static Object addAudioComment(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Map<String, Object> comment = authored(r, r.param("content"));
        comment.put("id", data(r).nextId());
        data(r).comments.computeIfAbsent("audio:" + r.param("aid"), k -> new ArrayList<>()).add(0, comment);
        return Reply.ok("评论成功", null);
    }

    /**
     * An Alipay or WeChat order for an audio topic (biz_type 0) or a course package (1). No payment
     * provider is here to settle it, so nothing is bought through it.
     */
    private static Object payOrder(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        String orderId = "A" + data(r).nextId();
        Map<String, Object> order = new LinkedHashMap<>();
        if ("alipay".equals(r.param("pay_type"))) {
            order.put("orderInfo", "out_trade_no=" + orderId + "&subject=" + r.param("aid"));
        } else {
            order.put("appId", "wx-standin");
            order.put("partnerId", "standin");
            order.put("prepayId", orderId);
            order.put("nonceStr", orderId);
            order.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            order.put("sign", "");
        }
        return Reply.ok("", order);
    }

    /** Pays an audio topic with coins (its price x 10), only when the user's balance covers it. */
    private static Object balancePay(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        boolean pack = "1".equals(r.param("biz_type"));   // a course package, marked bought in MoreRoutes
        Map<String, Object> audio = null;
        for (Map<String, Object> a : operator(pack ? "coursePackages" : "audios")) {
            if (r.param("aid").equals(a.get(pack ? "id" : "aid"))) {
                audio = a;
            }
        }
        if (audio == null) {
            return Reply.fail("400", "专题不存在");
        }
        int coins = (int) (Double.parseDouble(String.valueOf(audio.get("price"))) * 10);
        int balance = user.get("balance") == null ? 0 : (int) Double.parseDouble(String.valueOf(user.get("balance")));
        if (balance < coins) {
            return Reply.fail("400", "徒徒币不足");
        }
        PeopleRoutes.spend(r.store(), user, coins, "购买" + audio.get("title"));
        if (pack) {
            MoreRoutes.unlock(r, r.param("aid"));
        } else {
            data(r).bought.computeIfAbsent(uid(r), k -> new HashSet<>()).add(r.param("aid"));
        }
        return Reply.ok("支付成功", null);
    }

    /**
     * The signed-in user's collection of one type: course packages, or the items of the article
     * lists (news also lists the articles collected through news/addCollection, newest first).
     */
    private static Object collected(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Set<String> ids = data(r).collected.getOrDefault(uid(r) + "/" + r.param("type"), Set.of());
        if ("course_package".equals(r.param("type"))) {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> pack : operator("coursePackages")) {
                if (ids.contains(String.valueOf(pack.get("id")))) {
                    mine.add(pack);
                }
            }
            return packages(r, mine);
        }
        List<Map<String, Object>> items = new ArrayList<>();
        if ("news".equals(r.param("type"))) {
            for (Map<String, Object> news : NewsRoutes.collected(r)) {
                items.add(newsItem(news));
            }
        }
        List<Map<String, Object>> media = operator("articles");
        for (Map<String, Object> video : operator("videos")) {
            media.add(Map.of("v_type", "video", "data", video));
        }
        for (Map<String, Object> item : media) {
            @SuppressWarnings("unchecked")
            Map<String, Object> bean = (Map<String, Object>) item.get("data");
            if (ids.contains(String.valueOf(bean.get("vid")))) {
                markLiked(r, "video", String.valueOf(bean.get("vid")), bean);
                bean.put("collection", 1);
                items.add(item);
            }
        }
        return Reply.ok("", pageOf(items, r));
    }

    /** An article of news/getList (NewsRoutes' row) as an item of the article lists. */
    private static Map<String, Object> newsItem(Map<String, Object> news) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("vid", news.get("nid"));
        bean.put("cid", "");
        bean.put("title", news.get("title"));
        bean.put("time", news.get("create_date"));
        bean.put("duration", "");
        bean.put("sort", "");
        bean.put("viewnum", news.get("visit_num"));
        bean.put("like_num", String.valueOf(news.get("like_num")));
        bean.put("userIsLike", String.valueOf(news.get("is_do")));
        bean.put("comment_num", news.get("comment_num"));
        bean.put("collection", 1);
        bean.put("poster", news.get("list_poster"));
        bean.put("img", news.get("list_poster"));
        bean.put("template", 0);
        bean.put("url", news.get("url"));
        bean.put("share_url", news.get("url"));
        bean.put("share_title", news.get("title"));
        bean.put("share_img", news.get("list_poster"));
        bean.put("share_content", news.get("tips"));
        bean.put("message_status", "0");
        return Map.of("v_type", "news", "data", bean);
    }

    /** Collects or uncollects a course package or an article list's item (pid, type) for the signed-in user; answers the new state. */
    private static Object collect(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Set<String> collected = data(r).collected.computeIfAbsent(uid(r) + "/" + r.param("type"), k -> new HashSet<>());
        boolean now = collected.add(r.param("pid")) || !collected.remove(r.param("pid"));
        return Reply.ok(now ? "收藏成功" : "已取消收藏", Map.of("collection", now ? 1 : 0));
    }
}
