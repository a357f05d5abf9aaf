/*
 * Reacts to a JSON server reply. On code "200" it lowers the current user's stored square_num by
 * one, posts an empty event on the change_square_status tag and hides the given view. Any other
 * reply, or one that parses to null, changes nothing.
 */
package com.umeng.pro

import android.view.View
import com.elsanex.toyo.common.UserManager
import me.valmetor.base.net.bean.BaseMessageBean
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus

class DeleteMomentCallBack(private val view: View) : EasyCallBack<String>() {
    override fun onSuccess(s: String) {
        super.onSuccess(s)
        val bean = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
        if ("200" == bean?.code) {
            val uem = UserManager.getInstance().userInfo
            // The !! throws if no user info is loaded at that moment.
            uem!!.let {
                //同步矫正本地数据中未读数量
                val squareNum = it.square_num
                it.square_num = squareNum - 1
            }
            //推送一个切换广场数据红点
            EventBus.getDefault().post("", "change_square_status")
            view.visibility = View.GONE
        }
    }
}
