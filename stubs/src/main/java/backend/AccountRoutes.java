/*
 * Part of the stand-in backend (see BackendServer): the account routes that com.umeng.pro.UserModel2
 * and UserManager call: register, sign in with a password, with an SMS code or with WeChat (then
 * bind a phone), reset the password, read the signed-in user and save their profile details. A sign-in issues the token the
 * other routes check. The SMS gateway is stood in for by Store.issueCode: the code it issues is
 * the one these routes accept (the console shows it; tests read it with Store.issuedCode).
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void addTo(BackendServer server) {
        server.add("user/sendCodes", AccountRoutes::sendCode);
        server.add("user/reg", AccountRoutes::register);
        server.add("user/login", AccountRoutes::login);
        server.add("user/rendCodeLogin", AccountRoutes::codeLogin);
        server.add("user/forgetPwd", AccountRoutes::resetPassword);
        server.add("user/sdkLogin", AccountRoutes::sdkLogin);
        server.add("user/sdkLoginPost", AccountRoutes::sdkBind);
        server.add("user/userInfo", AccountRoutes::userInfo);
        server.add("user/editUserDetails", AccountRoutes::editDetails);
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    /** phone, sign: issues a sign-in code for the phone. */
    private static Object sendCode(Request r) {
        String phone = r.param("phone");
        if (!isPhone(phone)) {
            return Reply.fail("400", "手机号格式不正确");
        }
        // the SMS itself: on the server's console
        System.out.println("SMS to " + phone + ": " + r.store().issueCode(phone));
        return Reply.ok("验证码已发送", null);
    }

    /** phone, rendCode, nickname, pwd: a new account, signed in. */
    private static Object register(Request r) {
        String phone = r.param("phone");
        Store store = r.store();
        if (!isPhone(phone)) {
            return Reply.fail("400", "手机号格式不正确");
        }
        if (store.userByPhone(phone) != null) {
            return Reply.fail("400", "该手机号已注册");
        }
        if (r.param("nickname").isEmpty()) {
            return Reply.fail("400", "请输入昵称");
        }
        if (r.param("pwd").isEmpty()) {
            return Reply.fail("400", "请输入密码");
        }
        if (!store.takeCode(phone, r.param("rendCode"))) {
            return Reply.fail("400", "验证码错误");
        }
        Map<String, Object> user = store.addUser(phone, r.param("nickname"), r.param("pwd"));
        store.issueToken(user);
        return Reply.ok("注册成功", user);
    }

    /** phone, pwd */
    private static Object login(Request r) {
        Map<String, Object> user = r.store().userByPhone(r.param("phone"));
        if (user == null) {
            return Reply.fail("400", "该手机号未注册");
        }
        if (!r.store().passwordMatches(user, r.param("pwd"))) {
            return Reply.fail("400", "密码错误");
        }
        r.store().issueToken(user);
        return Reply.ok("登录成功", user);
    }

    /** phone, rendCode: signs in, making the account on a phone's first sign-in. */
    private static Object codeLogin(Request r) {
        String phone = r.param("phone");
        Store store = r.store();
        if (!store.takeCode(phone, r.param("rendCode"))) {
            return Reply.fail("400", "验证码错误");
        }
        Map<String, Object> user = store.userByPhone(phone);
        if (user == null) {
            user = store.addUser(phone, "用户" + phone.substring(phone.length() - 4), "");
        }
        store.issueToken(user);
        return Reply.ok("登录成功", user);
    }

    /** phone, rendCode, pwd */
    private static Object resetPassword(Request r) {
        String phone = r.param("phone");
        Map<String, Object> user = r.store().userByPhone(phone);
        if (user == null) {
            return Reply.fail("400", "该手机号未注册");
        }
        if (r.param("pwd").isEmpty()) {
            return Reply.fail("400", "请输入新密码");
        }
        if (!r.store().takeCode(phone, r.param("rendCode"))) {
            return Reply.fail("400", "验证码错误");
        }
        r.store().setPassword(user, r.param("pwd"));
        return Reply.ok("密码修改成功", null);
    }

    private static Map<String, Object> wechatUser(Request r) {
        Map<String, Object> user = r.store().userBy("wx_unionid", r.param("unionid"));
        return user != null ? user : r.store().userBy("wx_openid", r.param("openid"));
    }

    /** openid, unionid, sex, type: signs in the account bound to the WeChat user, if any. */
    private static Object sdkLogin(Request r) {
        Map<String, Object> user = wechatUser(r);
        if (user == null) {
            return Reply.fail("201", "请绑定手机号");
        }
        r.store().issueToken(user);
        return Reply.ok("登录成功", user);
    }

    /** type, openid, unionid, nickname, phone, imgUrl, sex, rendCode: binds the WeChat user to the phone's account and signs in. */
    private static Object sdkBind(Request r) {
        String phone = r.param("phone");
        Store store = r.store();
        if (!isPhone(phone)) {
            return Reply.fail("400", "手机号格式不正确");
        }
        if (!store.takeCode(phone, r.param("rendCode"))) {
            return Reply.fail("400", "验证码错误");
        }
        Map<String, Object> user = store.userByPhone(phone);
        if (user == null) {
            user = store.addUser(phone, r.param("nickname"), "");
            user.put("avatar", r.param("imgUrl"));
            user.put("sex", r.param("sex").isEmpty() ? "0" : r.param("sex"));
        }
        user.put("wx_openid", r.param("openid"));
        user.put("wx_unionid", r.param("unionid"));
        store.issueToken(user);
        return Reply.ok("登录成功", user);
    }

    /** A VIP service the user doesn't hold: no time, 0 days and counts. */
    private static final Map<String, Object> NO_VIP = Map.of("vip_status", "0", "vip_time", "", "expireTime", "",
            "vip_lasttime", "0", "vip_num", "0", "vip_used_num", "0", "vip_sum", "0");

    /**
     * token (and the device's details): the signed-in user, with their unread interactions, greetings
     * and follows, the unread total of the message menu (unread_num), and their matching
     * (cp_club_info): is_user once they joined it (cp/joincp), is_favor while their match
     * preferences are saved (cp/setFavor), club_vip_status while the
     * member club is theirs (only a payment gives it); and the VIP services kept on the account
     * (cp_vip_info, yuebuCommunityVipInfo, accurateRecommendInfo, tuodanClubVipInfo), each as the
     * account holds it, or NO_VIP (only a payment would give one).
     */
    private static Object userInfo(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        Map<String, Object> info = new LinkedHashMap<>(user);
        info.put("commentMsg", MessageRoutes.unread(r.store(), user, Notices.INTERACTIVE));
        info.put("greetMsg", MessageRoutes.unread(r.store(), user, Notices.GREETS));
        info.put("followMsg", MessageRoutes.unread(r.store(), user, Notices.FOLLOWS));
        info.put("unread_num", MessageRoutes.menuUnread(r, user));
        info.put("age", Records.age(user));
        Map<String, Object> cp = new LinkedHashMap<>();
        cp.put("is_user", "1".equals(user.get("is_cp")) ? "1" : "0");
        cp.put("is_favor", FollowRoutes.favors(r, "cp").isEmpty() ? "0" : "1");
        cp.put("club_vip_status", user.get("club_vip") instanceof Map ? "1" : "0");
        info.put("cp_club_info", cp);
        for (String vip : new String[] {"cp_vip_info", "yuebuCommunityVipInfo", "accurateRecommendInfo", "tuodanClubVipInfo"}) {
            info.putIfAbsent(vip, NO_VIP);
        }
        return Reply.ok("", info);
    }

    /** What the profile can't set: the account's identity and sign-ins (and the request's timestamp). */
    private static final Set<String> FIXED = Set.of("uid", "phone", "token", "yx_accid", "yx_token", "wx_openid",
            "wx_unionid", "checkUserDetails", "timestamp");

    /**
     * token and the profile fields the user edited (the nickname, sent as username, sex, age, city,
     * avatar, ...): saved; the profile counts as filled in.
     */
    private static Object editDetails(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.signedOut();
        }
        r.params.forEach((field, value) -> {
            if (!FIXED.contains(field)) {
                user.put(field.equals("username") ? "nickname" : field, value);
            }
        });
        user.put("checkUserDetails", "1");
        return Reply.ok("保存成功", null);
    }
}
