/*
 * Part of the stand-in backend (see BackendServer): the envelope every answer of the app's backend
 * has, {"code": ..., "msg": ..., "data": ...}. The app's beans read code as the string "200"
 * (BaseMessageBean and most beans) or as the number 200 (BetaBean, BaseResponse and some others):
 * each route passes the form its callers' bean has.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {

    private Reply() {
    }

    public static Map<String, Object> of(Object code, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    public static Map<String, Object> ok(String msg, Object data) {
        return of("200", msg, data);
    }

    public static Map<String, Object> fail(String code, String msg) {
        return of(code, msg, null);
    }

    /** The answer to a request whose token is missing or no longer valid (UserManager logs out on 444). */
    public static Map<String, Object> signedOut() {
        return fail("444", "登录已失效，请重新登录");
    }
}
