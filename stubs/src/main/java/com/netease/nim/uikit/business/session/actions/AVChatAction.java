// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, NIM_Android_UIKit source module): the audio or video call action of a
// chat. In this app's version a tap shows the call preview, CallPreviewDialog: a file of the kit
// that the app's sources carry, so it builds with the app and the stand-in reaches it by name. The
// preview prices the call from the peer's call prices (the "AVChatInfo" JSON the app's server puts
// in the peer's IM profile extension) and the coins the app last handed the kit
// (NimUIKit.getBalance); its call button comes back to onAVChatActionClick, which places the call
// through AVChatKit, whose stand-in keeps the request. Without prices for the peer there is no
// preview.
package com.netease.nim.uikit.business.session.actions;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public class AVChatAction extends BaseAction {
    private static final String PREVIEW = "com.netease.nim.uikit.business.session.fragment.CallPreviewDialog";
    private static final String PRICES = "me.valmetor.base.business.bean.UserInfo$AVChatInfo";

    private final AVChatType avChatType;

    public AVChatAction(AVChatType avChatType) {
        super(avChatType == AVChatType.AUDIO ? "语音通话" : "视频通话");
        this.avChatType = avChatType;
    }

    public AVChatType getAvChatType() {
        return avChatType;
    }

    @Override
    public void onClick() {
        NimUserInfo peer = NimCore.get().userInfo(getAccount());
        if (peer == null || peer.getExtension() == null) return;
        try {
            Class<?> prices = Class.forName(PRICES);
            DialogFragment preview = (DialogFragment) Class.forName(PREVIEW)
                    .getMethod("newInstance", prices, int.class, AVChatAction.class)
                    .invoke(null, new Gson().fromJson(peer.getExtension(), prices), NimUIKit.getBalance(), this);
            preview.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), "call_preview");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls the chat's peer for at most maxCallDuration minutes; freeCall when the minutes are free. */
    public void onAVChatActionClick(int maxCallDuration, boolean freeCall) {
        AVChatKit.outgoingCall(getAccount(), avChatType, maxCallDuration, freeCall);
    }
}
