/*
 * Part of the stand-in backend (see BackendServer): the articles (news/*, NewsModel and
 * CommentModel; menu/getMenuList) and the guide (Refactor/*, the Retrofit ApiService).
 *
 * - Menus of articles by pid (menu/getMenuList/pid/ID: CounselingMenu); a menu's articles, newest
 *   first, 10 a page, optionally of one city (news/getList, also written news/getList/mid/ID/page/N:
 *   TopicBean, the rows under "ret"); the articles of the menus under pid 8146 as index items
 *   (news/getIndexNews: EventListBean); an article's counts and the user's choice
 *   (news/getContent: CounselingContent), liking or disliking it (news/addLikeOrNot, type 1 or 2,
 *   the same again takes it back: GiveLikeBean), collecting it (news/addCollection, delCollection,
 *   getCollection).
 * - Comments on an article (getCommentList: NormalCommentsBean, code 200, the comment's id as cid;
 *   addComment, delComment, addPraise, addReport, CommentShow) and replies to a comment (getReply:
 *   EventReplyBean rows with rid; addReply, delReply, addPraiseToReply).
 * - The guide: its pictures (Refactor/getImageList), its parts with their first articles
 *   (getRefactorList) and one part's articles (getRefactorListByType, type_id), 10 a page; code 200
 *   as BaseResponse reads it.
 * Menus, articles and the guide are the operator's records in resources backend/news.json.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class NewsRoutes {

    private static final int PAGE_SIZE = 10;
    private static final int GUIDE_PREVIEW = 3;
    private static final Records OPERATOR = Records.load("news.json");

    /** What one server keeps: choices, collections, comments (oldest first), replies, likes, reports. */
    private static final class Data {
        final Map<String, String> choices = new HashMap<>();                 // uid + "/" + nid -> "1" liked, "2" disliked
        final Map<String, LinkedHashSet<String>> collections = new HashMap<>(); // uid -> nids
        final List<Map<String, Object>> comments = new ArrayList<>();
        final List<Map<String, Object>> replies = new ArrayList<>();
        final Set<String> praises = new HashSet<>();                         // uid + "/c/" + cid, uid + "/r/" + rid
        final List<Map<String, Object>> reports = new ArrayList<>();
        int lastId = 52000;

        String nextId() {
            return String.valueOf(++lastId);
        }
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private NewsRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("menu/getMenuList", NewsRoutes::menus);
        server.add("news/getList", NewsRoutes::articles);
        server.add("news/getIndexNews", NewsRoutes::indexNews);
        server.add("news/getContent", NewsRoutes::content);
        server.add("news/addLikeOrNot", NewsRoutes::likeOrNot);
        server.add("news/addCollection", r -> collect(r, true));
        server.add("news/delCollection", r -> collect(r, false));
        server.add("news/getCollection", NewsRoutes::collection);
        server.add("news/getCommentList", NewsRoutes::comments);
        server.add("news/addComment", NewsRoutes::addComment);
        server.add("news/delComment", r -> delete(r, data(r).comments, "cid", r.param("cid")));
        server.add("news/addPraise", r -> praise(r, "c", data(r).comments, "cid", r.param("cid")));
        server.add("news/addReport", NewsRoutes::report);
        server.add("news/CommentShow", NewsRoutes::comment);
        server.add("news/addReply", NewsRoutes::addReply);
        server.add("news/getReply", NewsRoutes::replies);
        server.add("news/delReply", r -> delete(r, data(r).replies, "rid", r.param("rid")));
        server.add("news/addPraiseToReply", r -> praise(r, "r", data(r).replies, "rid", r.param("rid")));
        server.add("Refactor/getImageList", r -> Records.numbered(OPERATOR.object("refactor_images")));
        server.add("Refactor/getRefactorList", NewsRoutes::guideParts);
        server.add("Refactor/getRefactorListByType", NewsRoutes::guidePart);
    }

    private static Data data(Request r) {
        return DATA.computeIfAbsent(r.store(), s -> new Data());
    }

    private static <T> List<T> page(List<T> all, Request r) {
        return Request.slice(all, r.page(), PAGE_SIZE);
    }

    /** A reply with the rows under "ret", as TopicBean and CounselingContent read them. */
    private static Map<String, Object> ret(Object rows) {
        Map<String, Object> reply = Reply.ok("", null);
        reply.put("ret", rows);
        return reply;
    }

    // ------------------------------------------------------------------ articles

    private static Object menus(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> menu : OPERATOR.list("menus")) {
            if (r.param("pid").equals(menu.get("pid"))) {
                list.add(Map.of("menu_id", menu.get("menu_id"), "menu_name", menu.get("menu_name")));
            }
        }
        return Reply.ok("", list);
    }

    private static int likes(Data data, String nid, String choice) {
        int n = 0;
        for (Map.Entry<String, String> e : data.choices.entrySet()) {
            if (e.getKey().endsWith("/" + nid) && e.getValue().equals(choice)) {
                n++;
            }
        }
        return n;
    }

    /** An article as TopicBean.MsgBean reads it, for the asking user. */
    private static Map<String, Object> row(Request r, Map<String, Object> news) {
        Data data = data(r);
        String nid = String.valueOf(news.get("nid"));
        int comments = 0;
        for (Map<String, Object> c : data.comments) {
            if (nid.equals(c.get("nid"))) {
                comments++;
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : new String[]{"nid", "title", "tips", "create_date", "visit_num", "list_poster", "url"}) {
            row.put(key, news.get(key));
        }
        // TopicInfoActivity reads the list's row as HomeItemBean: its 申请 shows for can_not_apply 8-10
        row.put("can_not_apply", news.getOrDefault("can_not_apply", 0));
        row.put("comment_num", String.valueOf(comments));
        row.put("like_num", likes(data, nid, "1"));
        row.put("is_do", "1".equals(data.choices.get(r.uid() + "/" + nid)) ? 1 : 0);
        return row;
    }

    /** mid, page (also in the path), city ("省-市"): the menu's articles of that city and of none. */
    private static Object articles(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> news : OPERATOR.list("news")) {
            String city = String.valueOf(news.get("city"));
            if (r.param("mid").equals(news.get("mid")) && (r.param("city").isEmpty() || city.isEmpty() || r.param("city").equals(city))) {
                list.add(row(r, news));
            }
        }
        return ret(page(list, r));
    }

    /** pid: the articles of the menus under it, as the index's items (HomeItemBean). */
    private static Object indexNews(Request r) {
        Set<String> mids = new HashSet<>();
        for (Map<String, Object> menu : OPERATOR.list("menus")) {
            if (r.param("pid").equals(menu.get("pid"))) {
                mids.add(String.valueOf(menu.get("menu_id")));
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> news : OPERATOR.list("news")) {
            if (mids.contains(String.valueOf(news.get("mid")))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("nid", news.get("nid"));
                item.put("title", news.get("title"));
                item.put("content", news.get("tips"));
                item.put("img", news.get("list_poster"));
                item.put("poster", news.get("list_poster"));
                item.put("url", news.get("url"));
                item.put("time", news.get("create_date"));
                item.put("viewnum", news.get("visit_num"));
                list.add(item);
            }
        }
        return Reply.ok("", page(list, r));
    }

    private static Map<String, Object> article(String nid) {
        return Records.find(OPERATOR.list("news"), "nid", nid);
    }

    private static Object content(Request r) {
        Data data = data(r);
        String nid = r.param("nid");
        if (article(nid) == null) {
            return Reply.fail("400", "文章不存在");
        }
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("like_num", String.valueOf(likes(data, nid, "1")));
        counts.put("dislike_num", String.valueOf(likes(data, nid, "2")));
        counts.put("isdo", data.choices.getOrDefault(r.uid() + "/" + nid, "0"));
        counts.put("collect_isuid", data.collections.getOrDefault(r.uid(), new LinkedHashSet<>()).contains(nid) ? 1 : 0);
        return ret(counts);
    }

    /** type "1" likes, "2" dislikes; the same choice again takes it back. */
    private static Object likeOrNot(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Data data = data(r);
        String nid = r.param("nid");
        if (article(nid) == null) {
            return Reply.fail("400", "文章不存在");
        }
        String key = r.uid() + "/" + nid;
        String choice = r.param("type").equals("2") ? "2" : "1";
        if (choice.equals(data.choices.get(key))) {
            data.choices.remove(key);
        } else {
            data.choices.put(key, choice);
        }
        String now = data.choices.getOrDefault(key, "0");
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("news_like_num", String.valueOf(likes(data, nid, "1")));
        state.put("is_do", now);
        state.put("like_status", now.equals("1") ? 1 : 0);
        return Reply.ok(now.equals("0") ? "已取消" : "操作成功", state);
    }

    private static Object collect(Request r, boolean add) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        if (article(r.param("nid")) == null) {
            return Reply.fail("400", "文章不存在");
        }
        Set<String> mine = data(r).collections.computeIfAbsent(r.uid(), k -> new LinkedHashSet<>());
        if (add) {
            mine.add(r.param("nid"));
        } else {
            mine.remove(r.param("nid"));
        }
        return Reply.ok(add ? "收藏成功" : "已取消收藏", null);
    }

    private static Object collection(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        return ret(page(collected(r), r));
    }

    /** The articles the user collected, newest first, as rows (MediaRoutes lists them under 资讯 too). */
    static List<Map<String, Object>> collected(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String nid : data(r).collections.getOrDefault(r.uid(), new LinkedHashSet<>())) {
            list.add(0, row(r, article(nid)));
        }
        return list;
    }

    // ------------------------------------------------------------------ comments and replies

    /** A comment as NormalComment reads it (its id as cid), for the asking user. */
    private static Map<String, Object> commentRow(Request r, Map<String, Object> c) {
        Data data = data(r);
        String cid = String.valueOf(c.get("cid"));
        int likes = 0;
        for (String praise : data.praises) {
            if (praise.endsWith("/c/" + cid)) {
                likes++;
            }
        }
        int replies = 0;
        for (Map<String, Object> reply : data.replies) {
            if (cid.equals(reply.get("cid"))) {
                replies++;
            }
        }
        Map<String, Object> row = new LinkedHashMap<>(c);
        row.put("comment_id", cid);
        row.put("like", likes);
        row.put("like_num", likes);
        row.put("praise_isuid", String.valueOf(likes));
        row.put("userIsLike", data.praises.contains(r.uid() + "/c/" + cid) ? "1" : "0");
        row.put("comment_num", String.valueOf(replies));
        row.put("reply_num", String.valueOf(replies));
        String img = String.valueOf(c.get("img"));
        row.put("multimedia_type", img.isEmpty() ? 0 : 1);
        row.put("imgInfo", Map.of("img", img, "imgThumbnail", img));
        row.put("videoInfo", Map.of("videoUrl", "", "videoImg", ""));
        return row;
    }

    private static Object comments(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : data(r).comments) {
            if (r.param("nid").equals(c.get("nid"))) {
                list.add(0, commentRow(r, c));
            }
        }
        return Records.numbered(page(list, r));
    }

    private static Object addComment(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        if (article(r.param("nid")) == null) {
            return Reply.fail("400", "文章不存在");
        }
        if (r.param("comment").trim().isEmpty()) {
            return Reply.fail("400", "请输入评论内容");
        }
        Data data = data(r);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("cid", data.nextId());
        c.put("nid", r.param("nid"));
        c.put("uid", r.uid());
        c.put("username", user.get("nickname"));
        c.put("avatar", user.get("avatar"));
        c.put("content", r.param("comment"));
        c.put("img", r.param("img"));
        c.put("addtime", Records.now());
        data.comments.add(c);
        return Reply.ok("评论成功", null);
    }

    private static Object comment(Request r) {
        Map<String, Object> c = Records.find(data(r).comments, "cid", r.param("cid"));
        if (c == null) {
            return Reply.of(400, "评论不存在", null);
        }
        Map<String, Object> reply = Reply.of(200, "", null);
        reply.put("comment", commentRow(r, c));
        return reply;
    }

    /** Takes back the user's own comment (with its replies) or reply. */
    private static Object delete(Request r, List<Map<String, Object>> rows, String key, String id) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Map<String, Object> row = Records.find(rows, key, id);
        if (row == null || !r.uid().equals(row.get("uid"))) {
            return Reply.fail("400", "只能删除自己的评论");
        }
        rows.remove(row);
        if (key.equals("cid")) {
            data(r).replies.removeIf(reply -> id.equals(reply.get("cid")));
        }
        return Reply.ok("删除成功", null);
    }

    /** Likes a comment ("c") or reply ("r"), or takes the like back. */
    private static Object praise(Request r, String kind, List<Map<String, Object>> rows, String key, String id) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        if (Records.find(rows, key, id) == null) {
            return Reply.fail("400", "评论不存在");
        }
        String praise = r.uid() + "/" + kind + "/" + id;
        boolean liked = data(r).praises.add(praise);
        if (!liked) {
            data(r).praises.remove(praise);
        }
        return Reply.ok(liked ? "已点赞" : "取消点赞", null);
    }

    private static Object report(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        if (Records.find(data(r).comments, "cid", r.param("cid")) == null) {
            return Reply.fail("400", "评论不存在");
        }
        Map<String, Object> report = new LinkedHashMap<>(r.params);
        report.remove("token");
        report.put("uid", r.uid());
        data(r).reports.add(report);
        return Reply.ok("举报成功", null);
    }

    private static Object addReply(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Data data = data(r);
        Map<String, Object> c = Records.find(data.comments, "cid", r.param("cid"));
        if (c == null) {
            return Reply.fail("400", "评论不存在");
        }
        if (r.param("reply").trim().isEmpty()) {
            return Reply.fail("400", "请输入回复内容");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("rid", data.nextId());
        reply.put("cid", r.param("cid"));
        reply.put("uid", r.uid());
        reply.put("username", user.get("nickname"));
        reply.put("avatar", user.get("avatar"));
        reply.put("content", r.param("reply"));
        reply.put("addtime", Records.now());
        data.replies.add(reply);
        return Reply.ok("回复成功", null);
    }

    /** cid, page: the comment's replies, oldest first, as EventReplyBean.MsgBean reads them. */
    private static Object replies(Request r) {
        Data data = data(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> reply : data.replies) {
            if (r.param("cid").equals(reply.get("cid"))) {
                String rid = String.valueOf(reply.get("rid"));
                int likes = 0;
                for (String praise : data.praises) {
                    if (praise.endsWith("/r/" + rid)) {
                        likes++;
                    }
                }
                Map<String, Object> row = new LinkedHashMap<>(reply);
                row.put("comment_id", rid);
                row.put("like", String.valueOf(likes));
                row.put("like_num", String.valueOf(likes));
                row.put("userIsLike", data.praises.contains(r.uid() + "/r/" + rid) ? "1" : "0");
                row.put("comment_num", "0");
                row.put("is_reply", "0");
                list.add(row);
            }
        }
        return Reply.ok("", page(list, r));
    }

    // ------------------------------------------------------------------ the guide

    private static List<Map<String, Object>> guideItems(String typeId) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : OPERATOR.list("refactor_items")) {
            if (typeId.equals(item.get("type_id"))) {
                item.remove("type_id");
                items.add(item);
            }
        }
        return items;
    }

    private static Object guideParts(Request r) {
        List<Map<String, Object>> parts = new ArrayList<>();
        for (Map<String, Object> type : OPERATOR.list("refactor_types")) {
            List<Map<String, Object>> items = guideItems(String.valueOf(type.get("type_id")));
            type.put("list", items.subList(0, Math.min(GUIDE_PREVIEW, items.size())));
            parts.add(type);
        }
        return Records.numbered(page(parts, r));
    }

    private static Object guidePart(Request r) {
        return Records.numbered(page(guideItems(r.param("type_id")), r));
    }
}
