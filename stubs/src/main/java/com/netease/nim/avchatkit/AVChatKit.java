// Stand-in for the NetEase AVChatKit (com.netease.nim.avchatkit, AVChatKit source module): the audio/video call kit. The RTC host
// is not rebuilt: the kit keeps the account, providers and options the app gives it, and an
// outgoing call request is kept as the last call asked for; no call is connected and no incoming
// call ever arrives.
package com.netease.nim.avchatkit;

import android.content.Context;

import com.netease.nim.avchatkit.config.AVChatOptions;
import com.netease.nim.avchatkit.model.ITeamDataProvider;
import com.netease.nim.avchatkit.model.IUserInfoProvider;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

public class AVChatKit {
    private static Context context;
    private static AVChatOptions options;
    private static String account;
    private static IUserInfoProvider userInfoProvider;
    private static ITeamDataProvider teamDataProvider;
    private static boolean incomingCallObserved;
    private static String lastCallAccount;
    private static AVChatType lastCallType;
    private static int lastCallDuration;
    private static boolean lastCallFree;

    public static void init(Context context, AVChatOptions options) {
        AVChatKit.context = context.getApplicationContext();
        AVChatKit.options = options;
    }

    public static void setAccount(String account) {
        AVChatKit.account = account;
    }

    public static String getAccount() {
        return account;
    }

    public static void setUserInfoProvider(IUserInfoProvider provider) {
        userInfoProvider = provider;
    }

    public static void setTeamDataProvider(ITeamDataProvider provider) {
        teamDataProvider = provider;
    }

    public static void registerAVChatIncomingCallObserver(boolean register) {
        incomingCallObserved = register;
    }

    /** A call to account, for at most maxCallDuration minutes (free minutes when freeCall). */
    public static void outgoingCall(String account, AVChatType type, int maxCallDuration, boolean freeCall) {
        lastCallAccount = account;
        lastCallType = type;
        lastCallDuration = maxCallDuration;
        lastCallFree = freeCall;
    }

    /** The last call asked for: "account TYPE minutes" and " free" when the minutes are free; null before any. */
    public static String getLastCall() {
        return lastCallAccount == null ? null
                : lastCallAccount + " " + lastCallType + " " + lastCallDuration + (lastCallFree ? " free" : "");
    }
}
