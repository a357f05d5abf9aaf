// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, NIM_Android_UIKit source module): handles a revoked message. The kit
// leaves a "revoked" notice in the chat unless the app's MsgRevokeFilter ignores the message; the
// stand-in IM revokes no message, so there is no notice to leave.
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

public class NimMessageRevokeObserver implements Observer<RevokeMsgNotification> {
    @Override
    public void onEvent(RevokeMsgNotification notification) {
        if (notification == null || notification.getMessage() == null) return;
        MsgRevokeFilter filter = NimUIKit.getMsgRevokeFilter();
        if (filter != null && filter.shouldIgnore(notification.getMessage())) return;
    }
}
