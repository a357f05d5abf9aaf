/*
 * Part of the stand-in backend (see BackendServer): the replies to an audio topic's comments, which
 * the comment's reply screen (AudioCommentReplyActivity) shows. The comment itself is the one
 * Audio/addComment stored (MediaRoutes); Audio/getCommentInfo answers it with its like and reply
 * counts. Replies, likes and shielded replies are kept for one server's life: a reply is listed
 * oldest first, each with the asking user's like state; only its author deletes it, and a user who
 * shields one no longer sees it.
 */
package backend;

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

public final class AudioCommentRoutes {

    private static final int PAGE_SIZE = 10;

    /** What the users did, for one server's life. */
    private static final class Data {
        final Map<String, List<Map<String, Object>>> replies = new HashMap<>();  // comment id -> replies
        final Map<String, Set<String>> likes = new HashMap<>();                  // "kind:id" -> uids
        final Map<String, Set<String>> shielded = new HashMap<>();               // uid -> reply ids
        int lastId = 80000;
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private AudioCommentRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("Audio/getCommentInfo", AudioCommentRoutes::commentInfo);
        server.add("Audio/getReplyList", AudioCommentRoutes::replyList);
        server.add("Audio/addReply", AudioCommentRoutes::addReply);
        server.add("Audio/replyLike", r -> like(r, "reply", r.param("reply_id")));
        server.add("Audio/delReply", AudioCommentRoutes::deleteReply);
        server.add("Audio/shieldReply", AudioCommentRoutes::shieldReply);
    }

    private static Data data(Request r) {
        return DATA.computeIfAbsent(r.store(), s -> new Data());
    }

    /** The comment as the reply screen's header reads it (NormalComment). */
    private static Object commentInfo(Request r) {
        Map<String, Object> comment = MediaRoutes.audioComment(r, r.param("comment_id"));
        if (comment == null) {
            return Reply.fail("400", "评论不存在");
        }
        Map<String, Object> info = liked(r, "comment", r.param("comment_id"), comment);
        info.put("comment_id", r.param("comment_id"));
        info.put("comment_num", String.valueOf(data(r).replies.getOrDefault(r.param("comment_id"), List.of()).size()));
        return Reply.ok("", info);
    }

    private static Object replyList(Request r) {
        Set<String> hidden = data(r).shielded.getOrDefault(r.uid(), Set.of());
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> reply : data(r).replies.getOrDefault(r.param("comment_id"), List.of())) {
            if (!hidden.contains(String.valueOf(reply.get("comment_id")))) {
                shown.add(liked(r, "reply", String.valueOf(reply.get("comment_id")), reply));
            }
        }
        return Reply.ok("", Request.slice(shown, r.page(), PAGE_SIZE));
    }

    /** A copy of the record with its like count and whether the asking user likes it. */
    private static Map<String, Object> liked(Request r, String kind, String id, Map<String, Object> record) {
        Set<String> likers = data(r).likes.getOrDefault(kind + ":" + id, Set.of());
        Map<String, Object> copy = new LinkedHashMap<>(record);
        copy.put("like_num", likers.size());
        copy.put("userIsLike", likers.contains(r.uid()) ? "1" : "0");
        return copy;
    }

    /** A reply to the comment (reply_id: the reply it answers, if any). */
    private static Object addReply(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        if (MediaRoutes.audioComment(r, r.param("comment_id")) == null) {
            return Reply.fail("400", "评论不存在");
        }
        if (r.param("content").isEmpty()) {
            return Reply.fail("400", "请输入回复内容");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("comment_id", String.valueOf(++data(r).lastId));
        reply.put("cid", r.param("comment_id"));
        reply.put("reply_id", r.param("reply_id"));
        reply.put("uid", r.uid());
        reply.put("username", String.valueOf(user.get("nickname")));
        reply.put("avatar", String.valueOf(user.getOrDefault("avatar", "")));
        reply.put("content", r.param("content"));
        reply.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        reply.put("comment_num", "0");
        data(r).replies.computeIfAbsent(r.param("comment_id"), k -> new ArrayList<>()).add(reply);
        return Reply.ok("回复成功", null);
    }

    /** Toggles the user's like: {like_status, like_num}. */
    private static Object like(Request r, String kind, String id) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Set<String> likers = data(r).likes.computeIfAbsent(kind + ":" + id, k -> new HashSet<>());
        boolean liked = likers.add(r.uid()) || !likers.remove(r.uid());
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("like_status", liked ? "1" : "0");
        status.put("like_num", likers.size());
        return Reply.ok(liked ? "点赞成功" : "已取消点赞", status);
    }

    private static Object deleteReply(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        for (List<Map<String, Object>> replies : data(r).replies.values()) {
            for (Map<String, Object> reply : replies) {
                if (r.param("reply_id").equals(reply.get("comment_id"))) {
                    if (!r.uid().equals(reply.get("uid"))) {
                        return Reply.fail("400", "只能删除自己的内容");
                    }
                    replies.remove(reply);
                    return Reply.ok("删除成功", null);
                }
            }
        }
        return Reply.fail("400", "内容不存在");
    }

    private static Object shieldReply(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        data(r).shielded.computeIfAbsent(r.uid(), k -> new HashSet<>()).add(r.param("reply_id"));
        return Reply.ok("已屏蔽", null);
    }
}
