// Stand-in for Tencent TPNS push (com.tencent.android.tpush, com.tencent.tpns:tpns 1.x): a pass-through message
// the push service delivered.
package com.tencent.android.tpush;

public class XGPushTextMessage {
    final String title;
    final String content;
    final String customContent;

    XGPushTextMessage(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getCustomContent() { return customContent; }

    @Override
    public String toString() {
        return "XGPushTextMessage [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
