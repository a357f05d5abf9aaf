/*
 * Part of the stand-in backend (see BackendServer): the IM side of the accounts. Every user has
 * an IM account (Store: yx_accid "toyu_" + uid, yx_token), and the app's server keeps the IM
 * service's profile of it in step with its own record: the name is the nickname, the avatar the
 * user's, and the extension holds the call prices of the operator's record (backend/im.json,
 * "call_prices") that the chat kit's call preview reads. The IM service here is the in-process
 * stand-in (NimCore), which looks a profile up when it needs one, so a new nickname shows at once.
 * The operator's own account, which sends the system notices (backend/message.json), has the name
 * and avatar those notices give it.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class ImAccounts {
    private ImAccounts() {
    }

    static void serve(Store store) {
        String prices;
        try (InputStream in = ImAccounts.class.getResourceAsStream("/backend/im.json")) {
            prices = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("call_prices").toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, Map<String, Object>> operators = new HashMap<>();
        try (InputStream in = ImAccounts.class.getResourceAsStream("/backend/message.json")) {
            JsonObject notices = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("notices");
            for (Map.Entry<String, JsonElement> type : notices.entrySet()) {
                for (JsonElement notice : type.getValue().getAsJsonArray()) {
                    JsonObject n = notice.getAsJsonObject();
                    operators.put(n.get("cp_uid").getAsString(), Map.of("nickname", n.get("username").getAsString(), "avatar", n.get("avatar").getAsString()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        NimCore.get().setUserDirectory(account -> {
            Map<String, Object> registered = store.userBy("yx_accid", account);
            Map<String, Object> user = registered != null ? registered : operators.get(account);
            return user == null ? null : new NimUserInfo() {
                @Override public String getAccount() { return account; }
                @Override public String getName() { return String.valueOf(user.get("nickname")); }
                @Override public String getAvatar() { return String.valueOf(user.get("avatar")); }
                @Override public String getExtension() { return prices; }
            };
        });
    }
}
