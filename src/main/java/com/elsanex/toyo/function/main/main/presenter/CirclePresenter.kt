package com.elsanex.toyo.function.main.main.presenter

import com.google.gson.JsonParser
import com.hjq.toast.ToastUtils
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.net.bean.UserBean
import me.valmetor.base.tools.json.GsonKit

/**
 * Presenter of a park's member list (ParkMemberActivity). The screen keeps the page itself:
 * message 1 carries the members of the page asked for; 6 (joined) and 7 (left) answer the
 * join or exit toggle.
 */
class CirclePresenter(view: IView) : BasePresenter<ParkMemberModel>(view) {

    init {
        model = ParkMemberModel()
    }

    fun loadParkMembers(parkId: String?, page: Int) {
        model.getParkMembers(parkId, page, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val userBean = GsonKit.jsonToBean(result, UserBean::class.java) ?: return
                if (userBean.code != 200) {
                    ToastUtils.show(userBean.msg)
                } else {
                    view.updateView(getMessage(1, userBean.users))
                }
            }
        })
    }

    /** Leaves the park's group when [isJoinPark], joins it otherwise. */
    fun joinOrExitPark(parkId: String?, isJoinPark: Boolean) {
        model.joinOrExitPark(parkId, isJoinPark, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val answer = JsonParser.parseString(result).asJsonObject
                if (answer.get("code")?.asString == "200") {
                    view.updateView(getMessage(if (isJoinPark) 7 else 6, ""))
                } else {
                    ToastUtils.show(answer.get("msg")?.asString ?: "")
                }
            }
        })
    }
}
