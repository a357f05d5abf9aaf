// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, NIM_Android_UIKit source module): the audio or video call action of a
// chat (in this app's version it places a call limited to a number of minutes). The call itself
// goes to AVChatKit, whose stand-in keeps the request.
package com.netease.nim.uikit.business.session.actions;

import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

public class AVChatAction extends BaseAction {
    private final AVChatType avChatType;

    public AVChatAction(AVChatType avChatType) {
        super(0, 0);
        this.avChatType = avChatType;
    }

    public AVChatType getAvChatType() {
        return avChatType;
    }

    /** Calls the chat's peer for at most maxCallDuration minutes; freeCall when the minutes are free. */
    public void onAVChatActionClick(int maxCallDuration, boolean freeCall) {
        AVChatKit.outgoingCall(getAccount(), avChatType, maxCallDuration, freeCall);
    }
}
