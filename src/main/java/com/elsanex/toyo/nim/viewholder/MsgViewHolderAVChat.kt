package com.elsanex.toyo.nim.viewholder

import android.widget.TextView
import com.elsanex.toyo.R
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase
import com.netease.nim.uikit.common.util.sys.TimeUtil
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState
import com.netease.nimlib.sdk.avchat.constant.AVChatType
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment

/**
 * A call record in a chat: the kind of call, then its length for a call that took place, or what
 * became of it.
 */
class MsgViewHolderAVChat : MsgViewHolderBase() {
    override fun getContentResId(): Int = R.layout.nim_message_item_avchat

    override fun bindContentView() {
        val attachment = message.attachment as AVChatAttachment
        val kind = if (attachment.type == AVChatType.VIDEO) "[视频通话] " else "[语音通话] "
        val outcome = when (attachment.state) {
            AVChatRecordState.Success -> "通话时长 " + TimeUtil.secToTime(attachment.duration)
            AVChatRecordState.Missed -> "未接听"
            AVChatRecordState.Rejected -> "已拒绝"
            else -> "已取消"
        }
        findViewById<TextView>(R.id.message_item_avchat_content).text = kind + outcome
    }
}
