package me.valmetor.base.tools.app;

import android.text.TextUtils;

import me.valmetor.base.constant.SPKey;
import me.valmetor.base.tools.file.SPUtils;

/**
 * The login token. It is kept in the app's store ({@link SPKey#SAVE_TOKEN}, with the time it was
 * set), so a login survives a restart; logging out removes it. An absent token reads as "".
 */
public final class TokenManager {
    private static volatile TokenManager instance;

    private String token;

    private TokenManager() {
    }

    public static TokenManager getInstance() {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager();
                }
            }
        }
        return instance;
    }

    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = (String) SPUtils.get(Utils.getApp(), SPKey.SAVE_TOKEN, "");
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        SPUtils.put(Utils.getApp(), SPKey.SAVE_TOKEN, token);
        SPUtils.put(Utils.getApp(), SPKey.SAVE_TOKEN_TIME, System.currentTimeMillis());
    }

    public void removeToken() {
        token = null;
        SPUtils.remove(Utils.getApp(), SPKey.SAVE_TOKEN);
        SPUtils.remove(Utils.getApp(), SPKey.SAVE_TOKEN_TIME);
    }
}
