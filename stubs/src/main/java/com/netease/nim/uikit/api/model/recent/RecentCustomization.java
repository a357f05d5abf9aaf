// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, NIM_Android_UIKit source module): how the recent-contacts list describes
// a conversation.
package com.netease.nim.uikit.api.model.recent;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.Serializable;

public class RecentCustomization implements Serializable {
    /** The one-line digest of the conversation's last message. */
    public String getDefaultDigest(RecentContact recent) {
        return recent.getContent();
    }
}
