// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, NIM_Android_UIKit source module): the base of a message item's view in a
// chat. The stand-in chat screen draws no message items, so these are kept by NimUIKit only.
package com.netease.nim.uikit.business.session.viewholder;

import android.view.View;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected View view;
    protected IMMessage message;

    /** The layout of the item's content. */
    protected abstract int getContentResId();

    /** Shows message in view. */
    protected abstract void bindContentView();

    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }
}
