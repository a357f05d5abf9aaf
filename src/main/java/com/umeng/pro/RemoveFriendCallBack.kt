/*
 * Handles the reply to marking a friend message read: on code "200" it decrements friends_num on
 * the cached user info, posts an empty event tagged "change_square_status" through EventBus, and
 * hides the given text view.
 */
package com.umeng.pro

import android.view.View
import android.widget.TextView
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.BaseMessageBean
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus

class RemoveFriendCallBack(private val textView: TextView) : EasyCallBack<String>() {
    override fun onSuccess(t: String) {
        super.onSuccess(t)
        val baseBean =
            GsonKit.jsonToBean(t, BaseMessageBean::class.java)
        if(baseBean.code == "200") {
            val userInfo = UserManager.getInstance().userInfo!!
            userInfo.friends_num--
            EventBus.getDefault().post("", "change_square_status")
            textView.visibility = View.GONE
        }
    }
}
