/*
 * Handles the reply to the message-status request that YuebanPresenter.changState sends. When the
 * parsed code is "200", it lowers the cached user's unread count by one, posts an empty
 * "message_number" event and hides the given TextView. Other codes change nothing.
 */
package com.umeng.pro

import android.view.View
import android.widget.TextView
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.BaseMessageBean
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus

class UnreadCountCallBack(private val textView: TextView) : EasyCallBack<String>() {
    override fun onSuccess(t: String) {
        super.onSuccess(t)
        val baseMessageBean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)

        if (baseMessageBean?.code == "200") {
            val userInfo = UserManager.getInstance().userInfo
            userInfo!!.unread_num = userInfo.unread_num - 1
            EventBus.getDefault().post("", "message_number")
            textView.visibility = View.GONE
        }
    }
}
