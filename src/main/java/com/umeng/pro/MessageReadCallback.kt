/*
 * After the server accepts marking a message read, lowers the user's unread count by one, posts an
 * event tagged "message_number" so subscribers can refresh, and hides the given label.
 */
package com.umeng.pro

import android.view.View
import android.widget.TextView
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.common.UserManager
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus

class MessageReadCallback(private val view: TextView) : EasyCallBack<String>() {

    override fun onSuccess(o: String) {
        super.onSuccess(o)
        val bean = GsonKit.jsonToBean(o, BaseMessageBean::class.java)
        // Replies with other codes change nothing and show no message.
        if (bean.code == "200") {
            UserManager.getInstance().userInfo!!.unread_num--
            EventBus.getDefault().post("", "message_number")
            view.visibility = View.GONE
        }
    }
}
