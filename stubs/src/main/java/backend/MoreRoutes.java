/*
 * Part of the stand-in backend (see BackendServer): the routes of the more-function menu
 * (bailin/getHomepageMenu by type: "moreMenu" the more-function page's), the more menus (bailin/getMoreMenu, a circle's TuBuCircle/moreMenu), the single-management VIP (Audio/getNewBannerList,
 * Audio/getVipServiceType, Audio/getVipInfo, Audio/vipPay) and a course package's detail
 * (CoursePackage/getPackageInfo, getRankingList, getScoreRecord, addScoreRecord, vipUnlock). The
 * menu, banners, VIP texts and prices are the operator's records in resources backend/more.json;
 * the course packages are MediaRoutes' (backend/media.json). Orders are issued but never paid here:
 * a package is bought only when a VIP unlocks one that VIPs get free or it is paid in coins
 * (MediaRoutes' Audio/balancePay, biz_type 1), and a user is a VIP only when the store says so
 * ("is_vip" "1").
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class MoreRoutes {

    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final Type MAP = new TypeToken<Map<String, Object>>() { }.getType();
    private static final JsonObject OPERATOR = load("/backend/more.json");
    private static final JsonObject MEDIA = load("/backend/media.json");

    /** What the app sent to one server. */
    private static final class Data {
        final Set<String> unlocked = new HashSet<>();          // uid + "/" + package id
        final Map<String, String> scores = new HashMap<>();    // uid + "/" + package id -> score
        int lastOrder = 0;
    }

    private static final Map<Store, Data> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    private MoreRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("bailin/getHomepageMenu", MoreRoutes::homepageMenu);
        server.add("bailin/getMoreMenu", r -> Reply.ok("", list(OPERATOR, "moreMenu")));
        server.add("TuBuCircle/moreMenu", MoreRoutes::circleMenu);
        server.add("Audio/getNewBannerList", r -> Reply.ok("", list(OPERATOR, "vipBanners")));
        server.add("Audio/getVipServiceType", r -> Reply.ok("", list(OPERATOR, "vipServiceTypes")));
        server.add("Audio/getVipInfo", MoreRoutes::vipInfo);
        server.add("Audio/vipPay", MoreRoutes::vipOrder);
        server.add("CoursePackage/getPackageInfo", MoreRoutes::packageInfo);
        server.add("CoursePackage/getRankingList", MoreRoutes::ranking);
        server.add("CoursePackage/getScoreRecord", MoreRoutes::scoreRecord);
        server.add("CoursePackage/addScoreRecord", MoreRoutes::addScore);
        server.add("CoursePackage/vipUnlock", MoreRoutes::vipUnlock);
    }

    private static JsonObject load(String resource) {
        try (InputStream in = MoreRoutes.class.getResourceAsStream(resource)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<Map<String, Object>> list(JsonObject from, String kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : from.getAsJsonArray(kind).deepCopy()) {
            list.add(GSON.fromJson(e, MAP));
        }
        return list;
    }

    /** type: the menu of that type the operator keeps (homepageMenuByType), else the home page's. */
    private static Object homepageMenu(Request r) {
        JsonObject byType = OPERATOR.getAsJsonObject("homepageMenuByType");
        String type = r.param("type");
        return Reply.ok("", byType.has(type) ? list(byType, type) : list(OPERATOR, "homepageMenu"));
    }

    /** A circle's more-menu entries, 10 a page (the same for every circle here). */
    private static Object circleMenu(Request r) {
        List<Map<String, Object>> menus = list(OPERATOR, "circleMoreMenu");
        int page = r.param("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.param("page")));
        int from = Math.min(menus.size(), (page - 1) * PAGE_SIZE);
        return Reply.ok("", new ArrayList<>(menus.subList(from, Math.min(menus.size(), from + PAGE_SIZE))));
    }

    private static Data data(Request r) {
        return DATA.computeIfAbsent(r.store(), s -> new Data());
    }

    private static boolean isVip(Map<String, Object> user) {
        return user != null && "1".equals(String.valueOf(user.get("is_vip")));
    }

    /** The signed-in user's single VIP: its state ("0" none) and the prices to buy or renew it. */
    private static Object vipInfo(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        boolean vip = isVip(user);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("vip_status", vip ? "1" : "0");
        info.put("vip_time", vip ? String.valueOf(user.getOrDefault("vip_time", "")) : "");
        info.put("vip_lasttime", vip ? String.valueOf(user.getOrDefault("vip_lasttime", "")) : "0");
        info.put("vip_num", vip ? String.valueOf(user.getOrDefault("vip_num", "")) : "0");
        info.put("vip_icon", OPERATOR.get("vipIcon").getAsString());
        info.put("vip_banner", OPERATOR.get("vipBanner").getAsString());
        info.put("vip_tip", OPERATOR.get("vipTip").getAsString());
        info.put("vip_other_information", Map.of("price_list", list(OPERATOR, "vipPrices")));
        return Reply.ok("", info);
    }

    /** A WeChat or Alipay order for [month] months of the VIP; the order is issued, not paid. */
    private static Object vipOrder(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        boolean known = false;
        for (Map<String, Object> price : list(OPERATOR, "vipPrices")) {
            known |= r.param("month").equals(price.get("month"));
        }
        if (!known) {
            return Reply.fail("400", "请选择服务期限");
        }
        String orderId;
        synchronized (DATA) {
            orderId = "V" + (++data(r).lastOrder);
        }
        Map<String, Object> order = new LinkedHashMap<>();
        if ("alipay".equals(r.param("pay_type"))) {
            order.put("orderInfo", "out_trade_no=" + orderId + "&subject=vip" + r.param("month"));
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

    private static Map<String, Object> coursePackage(Request r, String id) {
        for (Map<String, Object> pack : list(MEDIA, "coursePackages")) {
            if (id.equals(pack.get("id"))) {
                String key = uid(r) + "/" + id;
                pack.put("is_pay", data(r).unlocked.contains(key) ? "1" : "0");
                pack.put("score_record", data(r).scores.containsKey(key) ? 1 : 0);
                return pack;
            }
        }
        return null;
    }

    private static String uid(Request r) {
        return r.uid();
    }

    /** The signed-in user has bought the package (MediaRoutes' Audio/balancePay): it reads is_pay "1". */
    static void unlock(Request r, String id) {
        data(r).unlocked.add(uid(r) + "/" + id);
    }

    private static Object packageInfo(Request r) {
        Map<String, Object> pack = coursePackage(r, r.param("id"));
        return pack == null ? Reply.fail("404", "课程包不存在") : Reply.ok("", pack);
    }

    /** The course packages by score, best first, 10 a page. */
    private static Object ranking(Request r) {
        List<Map<String, Object>> packs = list(MEDIA, "coursePackages");
        packs.sort((a, b) -> Double.compare(score(b), score(a)));
        int page = r.param("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.param("page")));
        int from = Math.min(packs.size(), (page - 1) * PAGE_SIZE);
        return Reply.ok("", new ArrayList<>(packs.subList(from, Math.min(packs.size(), from + PAGE_SIZE))));
    }

    private static double score(Map<String, Object> pack) {
        Object s = pack.get("score");
        return s == null || String.valueOf(s).isEmpty() ? 0 : Double.parseDouble(String.valueOf(s));
    }

    private static Object scoreRecord(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        String score = data(r).scores.get(uid(r) + "/" + r.param("course_package_id"));
        return score == null ? Reply.fail("404", "暂无评分") : Reply.ok("", Map.of("score", score));
    }

    private static Object addScore(Request r) {
        if (r.user() == null) {
            return Reply.signedOut();
        }
        data(r).scores.put(uid(r) + "/" + r.param("course_package_id"), r.param("score"));
        return Reply.ok("评分成功", null);
    }

    /** A VIP unlocks a package that VIPs get free; anyone else is refused. */
    private static Object vipUnlock(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Map<String, Object> pack = coursePackage(r, r.param("id"));
        if (pack == null) {
            return Reply.fail("404", "课程包不存在");
        }
        if (!isVip(user) || !"1".equals(pack.get("vip_free"))) {
            return Reply.fail("400", "开通VIP后可免费解锁");
        }
        data(r).unlocked.add(uid(r) + "/" + r.param("id"));
        return Reply.ok("解锁成功", null);
    }
}
