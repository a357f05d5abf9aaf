package com.umeng.pro

import com.elsanex.toyo.function.reward.bean.Prop
import com.elsanex.toyo.function.wallet.bean.BalanceBean
import com.google.gson.JsonParser
import com.hjq.toast.ToastUtils
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus

/**
 * The reward sheet's presenter (RewardDialogFragment and its PropFragment pages): the props of one
 * type (message 1), the coin balance (message 2) and giving a prop to a user.
 */
class RewardPresenter(view: IView) : BasePresenter<GoldApiModel>(view) {

    init {
        model = GoldApiModel()
    }

    fun getProps(type: Int) {
        model.getRewardPrice(type, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                val answer = JsonParser.parseString(t).asJsonObject
                if (answer.get("code")?.asString == "200") {
                    view.updateView(getMessage(1, GsonKit.jsonToList(answer.get("data").toString(), Prop::class.java)))
                }
            }
        })
    }

    fun refreshBalance() {
        model.getUserBalance(object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(t, BalanceBean::class.java)
                if (bean?.code == "200") {
                    view.updateView(getMessage(2, bean.data.balance))
                }
            }
        })
    }

    /** Gives prop rid to user tuid; on success the sheet's balance is fetched again. */
    fun sendReward(tuid: String, rid: String, type: Int) {
        model.sendReward(tuid, rid, type, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                val answer = JsonParser.parseString(t).asJsonObject
                ToastUtils.show(answer.get("msg")?.asString ?: "")
                if (answer.get("code")?.asString == "200") {
                    EventBus.getDefault().post("", "wallet_balance_update")
                }
            }
        })
    }
}
