/*
 * Part of the stand-in backend (see BackendServer): courses and experts. Courses (bailin/*) are
 * listed by menu from the operator's records (resources backend/courses.json); a course's details
 * carry order_status "0" (no settled order: the app shows the study page first); comments
 * (bailin/AddJudga) are kept as sent; buying a priced course (pay/dopay) answers an order that no
 * payment here settles, so it stays unbought. Experts (oto/*): menus, experts, their free times;
 * a booking (oto/OtoOrderUpload) makes an unpaid order ("0"), and paying it (oto/setPay) answers an
 * unpaid WeChat order as well; messages on an order (oto/otoThread) are kept as sent. The oto
 * routes answer their objects bare, as the app's oto beans read them.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Registers course and expert routes on a BackendServer, answering from records parsed once from
 * courses.json and from one Data object per Store, created on first use. operator() parses a fresh
 * copy of the records on each call, so edits such as order_status in courseDetails never reach
 * OPERATOR, and later lookups see the file's values again. Data keeps comments, learning logs,
 * expert orders and message threads. A single counter in Data gives ids to comments, course orders
 * and expert bookings, so ids such as 60001 and 60002 interleave across those kinds. A DATA entry
 * can be dropped once its Store is no longer strongly referenced elsewhere, as with any
 * WeakHashMap key.
 */
public final class CourseRoutes {

    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new Gson();
    private static final Type LIST = new TypeToken<List<Map<String, Object>>>() { }.getType();
    private static final JsonObject OPERATOR = load();

    /** What the users did, for one server's life. */
    private static final class Data {
        final Map<String, List<Map<String, Object>>> comments = new HashMap<>();  // eventid -> comments
        final Map<String, List<String>> studied = new HashMap<>();                // uid -> eventids opened
        final List<Map<String, Object>> orders = new ArrayList<>();               // expert orders
        final Map<String, List<Map<String, Object>>> threads = new HashMap<>();   // order_id -> messages
        int lastId = 60000;

        String nextId() {
            return String.valueOf(++lastId);
        }
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private CourseRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("bailin/courseMenu", r -> Reply.ok("", operator("courseMenus")));
        server.add("bailin/courseList", CourseRoutes::courseList);
        server.add("bailin/courseDetails", CourseRoutes::courseDetails);
        server.add("bailin/JudgaList", CourseRoutes::comments);
        server.add("bailin/AddJudga", CourseRoutes::addComment);
        server.add("bailin/courselog", CourseRoutes::studied);
        server.add("pay/dopay", CourseRoutes::buyCourse);
        server.add("oto/OtoMenu", r -> operator("otoMenus"));
        server.add("oto/OtoIndex", CourseRoutes::experts);
        server.add("oto/OtoTeacherShow", CourseRoutes::expert);
        server.add("oto/OtoTeacherTime", r -> Map.of("dateList", operator("teacherTimes")));
        server.add("oto/OtoOrderUpload", CourseRoutes::book);
        server.add("oto/OtoMyOrders", CourseRoutes::myOrders);
        server.add("oto/OtoOrdersDetail", r -> order(r, r.param("order_id")));
        server.add("oto/setPay", CourseRoutes::payOrder);
        server.add("oto/otoThread", r -> Map.of("list", thread(r, r.param("order_id"))));
        server.add("oto/otoUploadThread", CourseRoutes::addMessage);
    }

    private static Data data(Request r) {
        return DATA.computeIfAbsent(r.store(), s -> new Data());
    }

    private static JsonObject load() {
        try (InputStream in = CourseRoutes.class.getResourceAsStream("/backend/courses.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The operator's records of one kind, as fresh copies. */
    private static List<Map<String, Object>> operator(String kind) {
        JsonElement records = OPERATOR.get(kind);
        return records == null ? new ArrayList<>() : GSON.fromJson(records, LIST);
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

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static boolean free(Map<String, Object> course) {
        String price = String.valueOf(course.get("price"));
        return price.isEmpty() || "0.00".equals(price) || "0".equals(price);
    }

    private static Map<String, Object> course(String eventId) {
        for (Map<String, Object> course : operator("courses")) {
            if (eventId.equals(course.get("eventid"))) {
                return course;
            }
        }
        return null;
    }

    private static Object courseList(Request r) {
        String menu = r.param("threeid");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> course : operator("courses")) {
            if (menu.isEmpty() || menu.equals(course.get("menu"))) {
                list.add(course);
            }
        }
        return Reply.ok("", Map.of("list", pageOf(list, page(r))));
    }

    /**
     * A course's details, with order_status "0": no order of it settled (nothing here settles a
     * payment), so the app shows its study page first. A signed-in user's look at a free course
     * goes into their learning log.
     */
    private static Object courseDetails(Request r) {
        Map<String, Object> course = course(r.param("eventid"));
        if (course == null) {
            return Reply.fail("400", "课程不存在");
        }
        course.put("order_status", "0");
        if (free(course) && r.user() != null) {
            List<String> studied = data(r).studied.computeIfAbsent(uid(r), k -> new ArrayList<>());
            if (!studied.contains(course.get("eventid"))) {
                studied.add(0, (String) course.get("eventid"));
            }
        }
        return Reply.ok("", course);
    }

    private static Object studied(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String eventId : data(r).studied.getOrDefault(uid(r), List.of())) {
            Map<String, Object> course = course(eventId);
            if (course != null) {
                list.add(course);
            }
        }
        return Reply.ok("", pageOf(list, page(r)));
    }

    private static Object comments(Request r) {
        List<Map<String, Object>> all = data(r).comments.getOrDefault(r.param("eventid"), List.of());
        return Reply.ok("", pageOf(all, page(r)));
    }

    private static Object addComment(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        if (r.param("content").isEmpty()) {
            return Reply.fail("400", "请输入评论内容");
        }
        Data data = data(r);
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", data.nextId());
        comment.put("uid", uid(r));
        comment.put("username", user.get("nickname"));
        comment.put("avatar", user.get("avatar"));
        comment.put("content", r.param("content"));
        comment.put("addtime", now());
        data.comments.computeIfAbsent(r.param("eventid"), k -> new ArrayList<>()).add(0, comment);
        return Reply.ok("评论成功", null);
    }

    /** A free course needs no payment (video_log "1"); a priced one gets an unpaid WeChat order. */
    private static Object buyCourse(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        Map<String, Object> course = course(r.param("eventid"));
        if (course == null) {
            return Reply.fail("400", "课程不存在");
        }
        Map<String, Object> order = unpaidOrder(data(r).nextId());
        order.put("video_log", free(course) ? "1" : "0");
        return Reply.ok("", order);
    }

    private static Map<String, Object> unpaidOrder(String orderId) {
        Map<String, Object> order = new LinkedHashMap<>();
        // The appid, partnerid and sign are fixed strings here, and the order carries no package
        // field. A WeChat Pay app order carries the merchant's real ids and a signature computed
        // over its fields, so no client payment can complete with this order.
        order.put("appid", "wx-stand-in");
        order.put("partnerid", "stand-in");
        order.put("prepayid", "prepay-" + orderId);
        order.put("noncestr", orderId);
        order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.put("sign", "unsigned");
        order.put("order_id", orderId);
        return order;
    }

    private static Object experts(Request r) {
        String menu = r.param("menu_id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> expert : operator("experts")) {
            if (menu.isEmpty() || menu.equals(expert.get("menu_id"))) {
                list.add(expert);
            }
        }
        return pageOf(list, page(r));
    }

    private static Map<String, Object> expertById(String teacherId) {
        for (Map<String, Object> expert : operator("experts")) {
            if (teacherId.equals(expert.get("teacher_id"))) {
                return expert;
            }
        }
        return null;
    }

    private static Object expert(Request r) {
        Map<String, Object> expert = expertById(r.param("tid"));
        if (expert == null) {
            return Map.of();
        }
        Map<String, Object> show = new LinkedHashMap<>();
        show.put("info", expert);
        show.put("charge", expert.get("charge"));
        return show;
    }

    private static Object book(Request r) {
        Map<String, Object> expert = expertById(r.param("teacher_id"));
        if (expert == null) {
            return Reply.fail("400", "专家不存在");
        }
        Map<String, Object> charge = null;
        for (Object c : (List<?>) expert.get("charge")) {
            if (r.param("order_charge_id").equals(((Map<?, ?>) c).get("charge_id"))) {
                charge = new LinkedHashMap<>((Map<String, Object>) c);
            }
        }
        if (charge == null) {
            return Reply.fail("400", "请选择服务");
        }
        String start = "";
        for (Map<String, Object> day : operator("teacherTimes")) {
            for (Object t : (List<?>) day.get("time_array")) {
                if (r.param("order_date_id").equals(((Map<?, ?>) t).get("date_id"))) {
                    start = day.get("date") + " " + ((Map<?, ?>) t).get("date_text");
                }
            }
        }
        if (start.isEmpty()) {
            return Reply.fail("400", "请选择预约时间");
        }
        Data data = data(r);
        Map<String, Object> order = new LinkedHashMap<>();
        String orderId = data.nextId();
        order.put("order_id", orderId);
        order.put("order_number", "OTO" + orderId);
        order.put("order_name", charge.get("charge_typetext"));
        order.put("order_price", charge.get("charge_price"));
        order.put("order_status", "0");
        order.put("status_text", "待支付");
        order.put("menu_name", expert.get("teacher_job"));
        order.put("starttime", start);
        order.put("question", r.param("order_text"));
        order.put("avatar", expert.get("avatar"));
        order.put("username", expert.get("teacher_name"));
        order.put("teacher_name", expert.get("teacher_name"));
        order.put("tuid", expert.get("teacher_id"));
        order.put("uid", r.param("uid"));
        data.orders.add(0, order);
        return Map.of("code", "200", "msg", "提交成功", "order_id", orderId);
    }

    private static Object myOrders(Request r) {
        String who = r.param("uid");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> order : data(r).orders) {
            if (who.equals(order.get("uid"))) {
                mine.add(order);
            }
        }
        return pageOf(mine, page(r));
    }

    private static Object order(Request r, String orderId) {
        for (Map<String, Object> order : data(r).orders) {
            if (orderId.equals(order.get("order_id"))) {
                return order;
            }
        }
        return Map.of();
    }

    /** Paying an order answers an unpaid WeChat order: the order stays "0" here. */
    private static Object payOrder(Request r) {
        Object order = order(r, r.param("oid"));
        if (((Map<?, ?>) order).isEmpty()) {
            return Reply.fail("400", "订单不存在");
        }
        return Reply.ok("", unpaidOrder(r.param("oid")));
    }

    private static List<Map<String, Object>> thread(Request r, String orderId) {
        return data(r).threads.getOrDefault(orderId, new ArrayList<>());
    }

    private static Object addMessage(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("avatar", user == null ? "" : user.get("avatar"));
        message.put("username", user == null ? "" : user.get("nickname"));
        message.put("thread_text", r.param("thread_text"));
        message.put("time", now());
        data(r).threads.computeIfAbsent(r.param("order_id"), k -> new ArrayList<>()).add(message);
        return Reply.ok("发送成功", null);
    }
}
