package com.elsanex.toyo.nim.viewholder

import android.widget.TextView
import com.elsanex.toyo.R
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase

/**
 * A tip message in a chat (such as a revoke notice): its text, centred.
 */
class MsgViewHolderTip : MsgViewHolderBase() {
    override fun getContentResId(): Int = R.layout.nim_message_item_tip

    override fun bindContentView() {
        findViewById<TextView>(R.id.message_item_tips_label).text = message.content
    }
}
