/*
 * Part of the stand-in backend (see BackendServer): a hiking circle post's detail and its replies,
 * and the list of hiking circles of the sport pages. The posts are HomeRoutes' (TuBu/CircleComment);
 * a reply is posted to the same route with pid (the post, or a reply of it with is_reply 1) and is
 * kept here, in HomeRoutes' data, so that it can be listed, liked (TuBu/CircleCommentLike) and
 * deleted (TuBu/delCircleComment) like a post.
 *
 * - TuBu/CircleCommentShow (comment_id): the post, as NormalCommentBean reads it (code 200, comment).
 * - TuBu/CircleReplyList (comment_id, page, pagenum): its replies, oldest first, as
 *   EventReplyBean.MsgBean rows.
 * - TuBu/circleList (page): the operator's hiking circles, 10 a page (CircleListBean, code 200);
 *   TuBuCircle/SelectCircleList: all of them to pick from (cid, title).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CirclePostRoutes {

    private static final int PAGE_SIZE = 10;

    private CirclePostRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("TuBu/CircleCommentShow", CirclePostRoutes::show);
        server.add("TuBu/CircleReplyList", CirclePostRoutes::replies);
        server.add("TuBu/circleList", r -> Records.numbered(Request.slice(HomeRoutes.circles(r), r.page(), PAGE_SIZE)));
        server.add("TuBuCircle/SelectCircleList", CirclePostRoutes::circlesToPick);
    }

    /** The hiking circles a user can pick (cid, title: SelectCircleListItem), all of them. */
    private static Object circlesToPick(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> circle : HomeRoutes.circles(r)) {
            list.add(Map.of("cid", circle.get("cid"), "title", circle.get("title")));
        }
        return Records.numbered(list);
    }

    /** The post a reply belongs to: itself for a post, its post for a reply. */
    private static Map<String, Object> topOf(HomeRoutes.Data data, Map<String, Object> comment) {
        return comment.containsKey("reply_id") ? HomeRoutes.post(data, String.valueOf(comment.get("pid"))) : comment;
    }

    /** TuBu/CircleComment with pid: a reply to a post or to one of its replies (is_reply 1). */
    static Object reply(Request r, HomeRoutes.Data data) {
        Map<String, Object> user = r.user();
        Map<String, Object> target = HomeRoutes.post(data, r.param("pid"));
        Map<String, Object> post = target == null ? null : topOf(data, target);
        if (post == null) {
            return Reply.fail("400", "评论不存在");
        }
        if (r.param("content").trim().isEmpty()) {
            return Reply.fail("400", "请输入回复内容");
        }
        boolean toReply = target != post;
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("comment_id", String.valueOf(++data.lastPostId));
        reply.put("cid", post.get("cid"));
        reply.put("pid", post.get("comment_id"));
        reply.put("reply_id", target.get("comment_id"));
        reply.put("uid", user.get("uid"));
        reply.put("username", user.get("nickname"));
        reply.put("avatar", user.get("avatar"));
        reply.put("content", r.param("content"));
        reply.put("addtime", Records.now());
        reply.put("is_reply", toReply ? "1" : "0");
        reply.put("reply_name", toReply ? target.get("username") : "");
        reply.put("comment_num", "0");
        reply.put("like", 0);
        reply.put("like_num", 0);
        data.replies.add(reply);
        count(post, 1);
        return Reply.ok("已回复", null);
    }

    /** After TuBu/delCircleComment: a deleted reply no longer counts on its post. */
    static void removed(HomeRoutes.Data data, Map<String, Object> comment) {
        if (data.replies.remove(comment)) {
            Map<String, Object> post = topOf(data, comment);
            if (post != null) {
                count(post, -1);
            }
        }
    }

    private static void count(Map<String, Object> post, int delta) {
        post.put("comment_num", String.valueOf(Integer.parseInt(String.valueOf(post.get("comment_num"))) + delta));
    }

    private static Object show(Request r) {
        HomeRoutes.Data data = HomeRoutes.data(r);
        Map<String, Object> post = HomeRoutes.post(data, r.param("comment_id"));
        if (post == null || post.containsKey("reply_id")) {
            return Reply.of(400, "动态不存在", null);
        }
        Map<String, Object> shown = HomeRoutes.withLike(r, post);
        shown.put("praise_isuid", String.valueOf(post.get("like")));
        shown.put("reply_num", post.get("comment_num"));
        Map<String, Object> reply = Reply.of(200, "", null);
        reply.put("comment", shown);
        return reply;
    }

    private static Object replies(Request r) {
        HomeRoutes.Data data = HomeRoutes.data(r);
        String id = r.param("comment_id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> reply : data.replies) {
            if (id.equals(reply.get("pid"))) {
                list.add(HomeRoutes.withLike(r, reply));
            }
        }
        int size;
        try {
            size = Math.max(1, Integer.parseInt(r.param("pagenum")));
        } catch (NumberFormatException e) {
            size = PAGE_SIZE;
        }
        return Reply.ok("", Request.slice(list, r.page(), size));
    }
}
