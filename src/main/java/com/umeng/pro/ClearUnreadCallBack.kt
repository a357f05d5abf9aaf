/*
 * Handles the reply to a mark-one-message-read request. It acts only on code "200": it lowers the
 * cached user's square_num by one, posts an empty string on the "change_square_status" EventBus
 * tag, and hides the given TextView. Any other code, or a reply that does not parse, changes
 * nothing.
 */
package com.umeng.pro

import android.view.View
import android.widget.TextView
import me.valmetor.base.net.bean.BaseMessageBean
import com.elsanex.toyo.common.UserManager
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus

class ClearUnreadCallBack(private val textView: TextView) :
    EasyCallBack<String>() {
    override fun onSuccess(o: String) {
        super.onSuccess(o)
        val bean = GsonKit.jsonToBean(o, BaseMessageBean::class.java)
        if (bean?.code == "200") {
            // userInfo must be non-null here, because the !! throws otherwise; the count is
            // lowered by exactly one for each successful reply.
            UserManager.getInstance().userInfo!!.apply { square_num -= 1 }
            // 通知广场状态已变化
            EventBus.getDefault().post("", "change_square_status")
            //修改 文本状态
            textView.visibility = View.GONE
        }
    }
}
