/*
 * Callback for marking one message read. On code "200" it lowers the cached unread count by one,
 * posts "message_number" on EventBus and hides the view it was given.
 */
package com.umeng.pro

import android.view.View
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.BaseMessageBean
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus

/**
 * des:标记已读CallBack
 */
class ReadMessageCallBack(private val view: View) : EasyCallBack<String>() {

    override fun onSuccess(o: String) {
        super.onSuccess(o)
        val data = GsonKit.jsonToBean(o, BaseMessageBean::class.java) ?: throw NullPointerException()
        if (data?.code == "200") {
            val userInfo = UserManager.getInstance().userInfo ?: throw NullPointerException()
            userInfo.unread_num = userInfo.unread_num - 1
            EventBus.getDefault().post("", "message_number")
            // Hiding is the only UI change; the callback holds this view until the reply arrives.
            view.visibility = View.GONE
        }
    }
}
