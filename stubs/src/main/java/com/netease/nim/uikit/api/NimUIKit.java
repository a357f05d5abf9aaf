// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, NIM_Android_UIKit source module): the kit's entry point. It keeps the
// account, providers and customizations the app gives it, and the coin balance the app hands it
// on "nim_balance_update"; startP2PSession opens the stand-in chat screen (P2PMessageActivity)
// with the peer's account. Users are named by their IM profiles.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public final class NimUIKit {
    private static Context context;
    private static UIKitOptions options;
    private static String account;
    private static LocationProvider locationProvider;
    /**
     * Never called here, while the kit calls this listener when an avatar in a chat is tapped or
     * long-pressed.
     */
    private static SessionEventListener sessionListener;
    private static MsgRevokeFilter msgRevokeFilter;
    private static SessionCustomization commonP2PSessionCustomization;
    private static RecentCustomization recentCustomization;
    /**
     * The kit draws a message whose attachment has a registered type with the holder registered
     * for it; here the pairs only go into this private map, which nothing reads, so no custom
     * message view is drawn.
     */
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> msgItemViewHolders = new HashMap<>();
    /**
     * Kept but never read here, unlike the kit, which draws tip messages with this holder.
     */
    private static Class<? extends MsgViewHolderBase> tipMsgViewHolder;

    private static int balance;
    private static final Object balanceListener = new Object() {
        @Subscriber(tag = "nim_balance_update")
        private void onBalance(Integer coins) {
            balance = coins;
        }
    };

    /** The kit's default: the user's IM profile, or the account alone where none is registered. */
    private static final UserInfoProvider userInfoProvider = id -> {
        UserInfo info = NimCore.get().userInfo(id);
        return info != null ? info : new UserInfo() {
            @Override public String getAccount() { return id; }
            @Override public String getName() { return id; }
            @Override public String getAvatar() { return null; }
        };
    };

    private NimUIKit() {
    }

    public static void init(Context context, UIKitOptions options) {
        NimUIKit.context = context.getApplicationContext();
        NimUIKit.options = options;
        balance = 0;
        EventBus.getDefault().register(balanceListener);
    }

    /** The coins the app last said the user has (0 until it says). */
    public static int getBalance() {
        return balance;
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static String getAccount() {
        return account;
    }

    /** Forgets the logged-in account and its coins. */
    public static void logout() {
        account = null;
        balance = 0;
    }

    public static void startP2PSession(Context context, String account) {
        Intent intent = new Intent(context, P2PMessageActivity.class).putExtra(P2PMessageActivity.EXTRA_ACCOUNT, account);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        msgItemViewHolders.put(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipMsgViewHolder = viewHolder;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        msgRevokeFilter = filter;
    }

    public static MsgRevokeFilter getMsgRevokeFilter() {
        return msgRevokeFilter;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static SessionCustomization getCommonP2PSessionCustomization() {
        return commonP2PSessionCustomization;
    }

    public static void setRecentCustomization(RecentCustomization customization) {
        recentCustomization = customization;
    }

    public static RecentCustomization getRecentCustomization() {
        return recentCustomization;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }
}
