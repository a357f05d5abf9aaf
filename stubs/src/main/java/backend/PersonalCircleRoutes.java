/*
 * Part of the stand-in backend (see BackendServer): the routes of personal circles (SelfCircle/*:
 * circle lists, a circle's detail, joining and leaving, its owner's posts, the words (留言) left in
 * it with their replies and likes, creating a circle) and of the self-evaluation (Evaluation/*:
 * the questions one at a time, going back, the score, saving the result's card and listing the
 * saved ones). The circles, their owners' posts and the evaluation's questions are the operator's
 * records in resources backend/personalcircle.json ("circles", "posts", "evaluation"); memberships,
 * words, replies, answers, saved results and created circles are what the app sends. The words an
 * owner leaves in their own circle are their posts too (the posts tab, with the 曝光 tag for the
 * owner, and SelfCircle/PromotionSquareList).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class PersonalCircleRoutes {

    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final Type MAP = new TypeToken<Map<String, Object>>() { }.getType();
    private static final JsonObject OPERATOR = load();

    /** What the app sent to one server. */
    static final class Data {
        final List<Map<String, Object>> circles = new ArrayList<>();     // the operator's, then created ones
        final Set<String> memberships = new HashSet<>();                 // uid + "/" + cid
        final List<Map<String, Object>> words = new ArrayList<>();       // newest first
        final List<Map<String, Object>> replies = new ArrayList<>();     // oldest first
        final Set<String> replyLikes = new HashSet<>();                  // uid + "/" + reply_id
        final Map<String, Map<String, String>> answers = new HashMap<>(); // uid -> question id -> answer
        final Map<String, Integer> current = new HashMap<>();            // uid -> index of the question shown
        final Map<String, List<Map<String, Object>>> results = new HashMap<>(); // uid -> saved results, newest first
        int lastId = 70000;
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private PersonalCircleRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("SelfCircle/circleList", r -> circles(r, false));
        server.add("SelfCircle/CircleAllList", r -> circles(r, false));
        server.add("SelfCircle/RecommendCircleList", r -> circles(r, true));
        server.add("SelfCircle/RecommendAllCircleList", r -> circles(r, true));
        server.add("SelfCircle/CircleInfo", PersonalCircleRoutes::circleInfo);
        server.add("SelfCircle/joinCircle", r -> joinOrLeave(r, true));
        server.add("SelfCircle/AbortCircle", r -> joinOrLeave(r, false));
        server.add("SelfCircle/createCircle", PersonalCircleRoutes::createCircle);
        server.add("SelfCircle/CircleSquare", r -> posts(r, null));
        server.add("SelfCircle/CircleUserSquare", r -> posts(r, r.param("cid")));
        server.add("SelfCircle/CircleCommentList", PersonalCircleRoutes::wordsList);
        server.add("SelfCircle/CircleComment", PersonalCircleRoutes::postWords);
        server.add("SelfCircle/CircleCommentInfo", PersonalCircleRoutes::wordsInfo);
        server.add("SelfCircle/CircleReplyList", PersonalCircleRoutes::replyList);
        server.add("SelfCircle/CircleReply", PersonalCircleRoutes::reply);
        server.add("SelfCircle/CircleReplyLike", PersonalCircleRoutes::likeReply);
        server.add("SelfCircle/delCircleReply", PersonalCircleRoutes::deleteReply);
        server.add("Evaluation/getEvaluationIndex", r -> Reply.ok("", evaluation().get("index")));
        server.add("Evaluation/resetEvaluationQuestion", PersonalCircleRoutes::resetEvaluation);
        server.add("Evaluation/getEvaluationQuestion", PersonalCircleRoutes::question);
        server.add("Evaluation/saveOptionResult", PersonalCircleRoutes::answer);
        server.add("Evaluation/resetPreviousQuestion", PersonalCircleRoutes::previousQuestion);
        server.add("Evaluation/saveEvaluationResult", PersonalCircleRoutes::saveResult);
        server.add("Evaluation/getEvaluationResultList", r -> r.user() == null ? Reply.signedOut()
                : Reply.ok("", pageOf(data(r).results.getOrDefault(uid(r), List.of()), page(r))));
    }

    private static JsonObject load() {
        try (InputStream in = PersonalCircleRoutes.class.getResourceAsStream("/backend/personalcircle.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<Map<String, Object>> operator(String kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : OPERATOR.getAsJsonArray(kind).deepCopy()) {
            list.add(GSON.fromJson(e, MAP));
        }
        return list;
    }

    /**
     * The owners' posts, each with its circle (cid), newest first: the words each owner left in
     * their own circle, then the operator's; showExposure 1 on the asking user's own (曝光).
     */
    static List<Map<String, Object>> ownerPosts(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        Data data = data(r);
        for (Map<String, Object> w : new ArrayList<>(data.words)) {
            Map<String, Object> c = Records.find(new ArrayList<>(data.circles), "cid", String.valueOf(w.get("cid")));
            if (c == null || !w.get("uid").equals(c.get("uid"))) continue;
            String img = String.valueOf(w.get("img")), video = String.valueOf(w.get("video"));
            Map<String, Object> p = new LinkedHashMap<>(Map.of("cid", w.get("cid"), "tid", w.get("comment_id"), "uid", w.get("uid"),
                    "avatar", w.get("avatar"), "username", w.get("username"), "time", w.get("addtime"), "subject", w.get("content"),
                    "commentNum", w.get("comment_num"), "likeNum", w.get("like_num"), "userIsLike", "0"));
            p.put("multimedia_type", !img.isEmpty() ? 1 : video.isEmpty() ? 0 : 2);
            if (!img.isEmpty()) p.put("multimedia_img", Map.of("img", List.of(img), "img_thumbnail", List.of(img), "img_size", Map.of("width", 1, "height", 1)));
            if (!video.isEmpty()) p.put("multimedia_video", w.get("videoinfo"));
            list.add(p);
        }
        list.addAll(operator("posts"));
        for (Map<String, Object> p : list) p.put("showExposure", uid(r).equals(p.get("uid")) ? 1 : 0);
        return list;
    }

    private static Map<String, Object> evaluation() {
        return GSON.fromJson(OPERATOR.getAsJsonObject("evaluation").deepCopy(), MAP);
    }

    static Data data(Request r) {
        return DATA.computeIfAbsent(r.store(), s -> {
            Data d = new Data();
            d.circles.addAll(operator("circles"));
            return d;
        });
    }

    private static String uid(Request r) {
        return r.uid();
    }

    private static int page(Request r) {
        return r.page();
    }

    private static <T> List<T> pageOf(List<T> all, int page) {
        return Request.slice(all, page, PAGE_SIZE);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** A circle as the signed-in user sees it (is_join, is_self), or null. */
    static Map<String, Object> circle(Request r, String cid) {
        Data data = data(r);
        String uid = uid(r);
        for (Map<String, Object> c : data.circles) {
            if (cid.equals(c.get("cid"))) {
                Map<String, Object> copy = new LinkedHashMap<>(c);
                copy.put("is_join", data.memberships.contains(uid + "/" + cid) ? 1 : 0);
                copy.put("is_self", uid.equals(c.get("uid")) ? "1" : "0");
                return copy;
            }
        }
        return null;
    }

    /** All circles, or the recommended ones, optionally those of one address. */
    private static Object circles(Request r, boolean recommended) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : data(r).circles) {
            if (recommended && !Boolean.TRUE.equals(c.get("recommended"))) continue;
            if (!r.param("address").isEmpty() && !r.param("address").equals(c.get("address"))) continue;
            list.add(circle(r, (String) c.get("cid")));
        }
        return Reply.of(200, "", pageOf(list, page(r)));
    }

    private static Object circleInfo(Request r) {
        Map<String, Object> c = circle(r, r.param("cid"));
        return c == null ? Reply.of(404, "圈子不存在", null) : Reply.of(200, "", c);
    }

    private static Object joinOrLeave(Request r, boolean join) {
        if (r.user() == null) return Reply.signedOut();
        if (circle(r, r.param("cid")) == null) return Reply.fail("404", "圈子不存在");
        String key = uid(r) + "/" + r.param("cid");
        if (join) data(r).memberships.add(key); else data(r).memberships.remove(key);
        return Reply.ok(join ? "加入成功" : "已退出", null);
    }

    private static Object createCircle(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) return Reply.signedOut();
        if (r.param("title").isEmpty()) return Reply.fail("400", "请填写圈子名称");
        Data data = data(r);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("cid", String.valueOf(++data.lastId));
        c.put("uid", user.get("uid"));
        c.put("title", r.param("title"));
        c.put("introduction", r.param("introduction"));
        c.put("username", user.get("nickname"));
        c.put("avatar", user.get("avatar"));
        c.put("sex", Integer.parseInt(String.valueOf(user.get("sex"))));
        c.put("age", Records.age(user));
        c.put("poster", "");
        c.put("label", "");
        c.put("membernum", "1");
        data.circles.add(c);
        data.memberships.add(user.get("uid") + "/" + c.get("cid"));
        return Reply.ok("创建成功", null);
    }

    /** The owners' posts, newest first: all of them, or those of one circle's owner. */
    private static Object posts(Request r, String cid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : ownerPosts(r)) {
            if (cid == null || cid.equals(p.remove("cid"))) list.add(p);
        }
        return Reply.ok("", pageOf(list, page(r)));
    }

    private static Map<String, Object> words(Request r, String commentId) {
        for (Map<String, Object> w : data(r).words) {
            if (commentId.equals(w.get("comment_id"))) return w;
        }
        return null;
    }

    private static Object wordsList(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> w : data(r).words) {
            if (r.param("cid").equals(w.get("cid"))) list.add(w);
        }
        return Reply.ok("", pageOf(list, page(r)));
    }

    /** Words left in a circle: members and the owner only; text, or one image or video. */
    private static Object postWords(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) return Reply.signedOut();
        Map<String, Object> c = circle(r, r.param("cid"));
        if (c == null) return Reply.fail("404", "圈子不存在");
        if (!Integer.valueOf(1).equals(c.get("is_join")) && !"1".equals(c.get("is_self"))) {
            return Reply.fail("403", "加入圈子后才能留言");
        }
        if (r.param("content").isEmpty() && r.param("img").isEmpty() && r.param("video").isEmpty()) {
            return Reply.fail("400", "请输入留言内容");
        }
        Data data = data(r);
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("comment_id", String.valueOf(++data.lastId));
        w.put("cid", r.param("cid"));
        w.put("uid", user.get("uid"));
        w.put("username", user.get("nickname"));
        w.put("avatar", user.get("avatar"));
        w.put("content", r.param("content"));
        w.put("addtime", now());
        w.put("multimedia_type", r.param("multimedia_type"));
        w.put("img", r.param("img"));
        w.put("video", r.param("video"));
        w.put("imginfo", Map.of("img", r.param("img"), "img_thumbnail", r.param("img"), "img_size", Map.of("width", 1, "height", 1)));
        w.put("videoinfo", Map.of("videoUrl", r.param("video"), "videoImg", "", "img_size", Map.of("width", 1, "height", 1)));
        w.put("like", "0");
        w.put("like_num", "0");
        w.put("comment_num", "0");
        w.put("userIsLike", "0");
        w.put("pid", "0");
        w.put("sort", "0");
        w.put("status", "1");
        w.put("topping", "0");
        data.words.add(0, w);
        return Reply.ok("留言成功", null);
    }

    private static Object wordsInfo(Request r) {
        Map<String, Object> w = words(r, r.param("comment_id"));
        return w == null ? Reply.fail("404", "留言不存在") : Reply.ok("", w);
    }

    private static Object replyList(Request r) {
        Data data = data(r);
        String uid = uid(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> reply : data.replies) {
            if (!r.param("comment_id").equals(reply.get("comment_id"))) continue;
            Map<String, Object> copy = new LinkedHashMap<>(reply);
            copy.put("userIsLike", data.replyLikes.contains(uid + "/" + reply.get("reply_id")) ? "1" : "0");
            list.add(copy);
        }
        return Reply.ok("", pageOf(list, page(r)));
    }

    private static Object reply(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) return Reply.signedOut();
        Map<String, Object> w = words(r, r.param("comment_id"));
        if (w == null) return Reply.fail("404", "留言不存在");
        if (r.param("content").isEmpty()) return Reply.fail("400", "请输入回复内容");
        Data data = data(r);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("reply_id", String.valueOf(++data.lastId));
        reply.put("comment_id", r.param("comment_id"));
        reply.put("uid", user.get("uid"));
        reply.put("username", user.get("nickname"));
        reply.put("avatar", user.get("avatar"));
        reply.put("content", r.param("content"));
        reply.put("addtime", now());
        String pid = r.param("pid").isEmpty() ? "0" : r.param("pid");
        reply.put("pid", pid);
        String pidName = "";
        for (Map<String, Object> other : data.replies) {
            if (pid.equals(other.get("reply_id"))) pidName = (String) other.get("username");
        }
        reply.put("pid_name", pidName);
        reply.put("like_num", 0);
        data.replies.add(reply);
        w.put("comment_num", String.valueOf(Integer.parseInt((String) w.get("comment_num")) + 1));
        return Reply.ok("回复成功", null);
    }

    private static Map<String, Object> replyOf(Request r) {
        for (Map<String, Object> reply : data(r).replies) {
            if (r.param("reply_id").equals(reply.get("reply_id"))) return reply;
        }
        return null;
    }

    /** Likes a reply, or takes the like back when the user has liked it. */
    private static Object likeReply(Request r) {
        if (r.user() == null) return Reply.signedOut();
        Map<String, Object> reply = replyOf(r);
        if (reply == null) return Reply.fail("404", "回复不存在");
        String key = uid(r) + "/" + reply.get("reply_id");
        boolean liked = data(r).replyLikes.remove(key);
        if (!liked) data(r).replyLikes.add(key);
        reply.put("like_num", ((Number) reply.get("like_num")).intValue() + (liked ? -1 : 1));
        return Reply.ok(liked ? "已取消" : "点赞成功", null);
    }

    /** Only the reply's writer may delete it. */
    private static Object deleteReply(Request r) {
        if (r.user() == null) return Reply.signedOut();
        Map<String, Object> reply = replyOf(r);
        if (reply == null) return Reply.fail("404", "回复不存在");
        if (!uid(r).equals(reply.get("uid"))) return Reply.fail("403", "只能删除自己的回复");
        data(r).replies.remove(reply);
        Map<String, Object> w = words(r, (String) reply.get("comment_id"));
        if (w != null) w.put("comment_num", String.valueOf(Integer.parseInt((String) w.get("comment_num")) - 1));
        return Reply.ok("删除成功", null);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> questions() {
        return (List<Map<String, Object>>) evaluation().get("questions");
    }

    private static Object resetEvaluation(Request r) {
        if (r.user() == null) return Reply.signedOut();
        data(r).answers.remove(uid(r));
        data(r).current.remove(uid(r));
        return Reply.ok("", null);
    }

    /** Question [index] with the user's stored answer; past the last one, the scored result. */
    @SuppressWarnings("unchecked")
    private static Object questionAt(Request r, int index) {
        Data data = data(r);
        String uid = uid(r);
        Map<String, String> answers = data.answers.computeIfAbsent(uid, k -> new HashMap<>());
        List<Map<String, Object>> questions = questions();
        Map<String, Object> user = r.user();
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("username", user.get("nickname"));
        bean.put("avatar", user.get("avatar"));
        if (index >= questions.size()) {
            int score = 0;
            for (Map<String, Object> q : questions) {
                for (Map<String, Object> option : (List<Map<String, Object>>) q.get("option")) {
                    if (option.get("name").equals(answers.get((String) q.get("id")))) {
                        score += ((Number) option.get("score")).intValue();
                    }
                }
            }
            Map<String, Object> index0 = (Map<String, Object>) evaluation().get("index");
            String description = "";
            for (Map<String, Object> level : (List<Map<String, Object>>) evaluation().get("results")) {
                if (score >= ((Number) level.get("min")).intValue()) description = (String) level.get("description");
            }
            bean.put("id", "");
            bean.put("item", index0.get("item"));
            bean.put("option", new ArrayList<>());
            bean.put("first_record", 0);
            bean.put("answer", "");
            bean.put("image", index0.get("image"));
            bean.put("background_image", index0.get("background_image"));
            bean.put("description", description);
            bean.put("score", score);
            return Reply.ok("", bean);
        }
        Map<String, Object> q = questions.get(index);
        bean.putAll(q);
        for (Map<String, Object> option : (List<Map<String, Object>>) bean.get("option")) {
            option.remove("score");
        }
        bean.put("first_record", index == 0 ? 1 : 0);
        bean.put("answer", answers.getOrDefault((String) q.get("id"), ""));
        bean.put("description", "");
        bean.put("score", 0);
        return Reply.ok("", bean);
    }

    private static Object question(Request r) {
        if (r.user() == null) return Reply.signedOut();
        return questionAt(r, data(r).current.getOrDefault(uid(r), 0));
    }

    /** Stores the answer to the question shown and moves on to the next one. */
    private static Object answer(Request r) {
        if (r.user() == null) return Reply.signedOut();
        Data data = data(r);
        String uid = uid(r);
        int index = data.current.getOrDefault(uid, 0);
        List<Map<String, Object>> questions = questions();
        if (index >= questions.size() || !questions.get(index).get("id").equals(r.param("id"))) {
            return Reply.fail("400", "题目不存在");
        }
        if (!List.of("A", "B", "C", "D").contains(r.param("answer"))) return Reply.fail("400", "请选择答案");
        data.answers.computeIfAbsent(uid, k -> new HashMap<>()).put(r.param("id"), r.param("answer"));
        data.current.put(uid, index + 1);
        return Reply.ok("", null);
    }

    /** image: the uploaded card of the user's scored result, kept with the result's description. */
    @SuppressWarnings("unchecked")
    private static Object saveResult(Request r) {
        if (r.user() == null) return Reply.signedOut();
        Data data = data(r);
        Map<String, Object> scored = (Map<String, Object>) ((Map<String, Object>) questionAt(r, questions().size())).get("data");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", String.valueOf(++data.lastId));
        result.put("image", r.param("image"));
        result.put("title", scored.get("description"));
        result.put("time", now());
        data.results.computeIfAbsent(uid(r), k -> new ArrayList<>()).add(0, result);
        return Reply.ok("保存成功", null);
    }

    private static Object previousQuestion(Request r) {
        if (r.user() == null) return Reply.signedOut();
        int index = Math.max(0, data(r).current.getOrDefault(uid(r), 0) - 1);
        data(r).current.put(uid(r), index);
        return questionAt(r, index);
    }
}
