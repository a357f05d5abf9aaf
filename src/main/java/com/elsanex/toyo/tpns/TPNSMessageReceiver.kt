/*
 * Receives Tencent push SDK events and forwards custom content through EventBus. Shown
 * notifications and pass-through messages both post their customContent string under the
 * "tpns_message_received" tag. A clicked or deleted notification is instead turned into a label
 * from its action type. Its custom content is parsed as JSON, and the label is passed to
 * handleNotificationText. The registration, account, tag and attribute callbacks have empty
 * bodies.
 */
package com.elsanex.toyo.tpns

import android.content.Context
import com.tencent.android.tpush.NotificationAction
import com.tencent.android.tpush.XGPushBaseReceiver
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.android.tpush.XGPushRegisterResult
import com.tencent.android.tpush.XGPushShowedResult
import com.tencent.android.tpush.XGPushTextMessage
import org.json.JSONException
import org.json.JSONObject
import org.simple.eventbus.EventBus

class TPNSMessageReceiver : XGPushBaseReceiver() {

    // 信鸽注册结果回调
    override fun onRegisterResult(context: Context?, errorCode: Int, result: XGPushRegisterResult?) {
    }

    // 信鸽反注册结果回调
    override fun onUnregisterResult(context: Context?, errorCode: Int) {
    }

    // 通知被展示时的回调
    override fun onNotificationShowedResult(context: Context?, result: XGPushShowedResult?) {

       // 将自定义内容转发到业务方
        result?.let {
            val customContent: String = it.customContent
            // The tag matches the one used in onTextMessage, so one subscriber receives both shown
            // notifications and pass-through messages.
            EventBus.getDefault().post(customContent, "tpns_message_received")
        }
    }

    // 通知点击事件回调
    override fun onNotificationClickedResult(context: Context?, result: XGPushClickedResult?) {
        // Both values are needed here, since handleNotificationText takes a non-null Context and
        // the label reads the result.
        if (context == null || result == null) return

        // An action type that is neither clicked nor delete gives an empty label, which is still
        // passed on below.
        val actionType = if (result.actionType == NotificationAction.clicked.type) {
            "\u901a\u77e5\u88ab\u6253\u5f00 :$result"
        } else if (result.actionType == NotificationAction.delete.type) {
            "\u901a\u77e5\u88ab\u6e05\u9664 :$result"
        } else {
            ""
        }

        // 获取自定义键值
        val customContent = result.customContent
        // Null or empty content skips parsing; text that is not valid JSON throws JSONException,
        // which is caught and printed so handling still reaches handleNotificationText.
        if (!customContent.isNullOrEmpty()) {
            try {
                val customJson = JSONObject(customContent)
                if (!customJson.isNull("key")) {
                    customJson.getString("key")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        handleNotificationText(context, actionType)
    }

    // 处理通知展示和点击后续动作
    private fun handleNotificationText(context: Context, text: String?) {
    }

    // 设置账户结果回调
    override fun onSetAccountResult(context: Context, errorCode: Int, data: String?) {}

    // 注销账户结果回调
    override fun onDeleteAccountResult(context: Context, errorCode: Int, data: String?) {}

    // 设置标签回调
    override fun onSetTagResult(context: Context?, errorCode: Int, tagName: String) {}

    // 删除标签回调
    override fun onDeleteTagResult(context: Context?, errorCode: Int, tagName: String) {}

    // 设置/更新属性回调
    override fun onSetAttributeResult(context: Context?, errorCode: Int, data: String?) {}

    // 清除属性回调
    override fun onDeleteAttributeResult(context: Context?, errorCode: Int, data: String?) {}

    // 查询设置的标签和属性回调
    override fun onQueryTagsResult(context: Context?, errorCode: Int, data: String, operateName: String) {}

    // 透传消息回调
    override fun onTextMessage(context: Context, message: XGPushTextMessage) {
        // Unlike onNotificationShowedResult, there is no null check here, because message is
        // declared non-null.
        EventBus.getDefault().post(message.customContent, "tpns_message_received")
    }
}
