package com.umeng.pro

import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.wallet.bean.BalanceBean

import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

/**
 * 余额回调
 */
internal class BalanceCallBack : EasyCallBack<String>() {
    override fun onSuccess(s: String?) {
        super.onSuccess(s)
        // A null response is ignored, and the stored balance stays unchanged.
        if (s != null) {
            val balanceBean = GsonKit.jsonToBean(s, BalanceBean::class.java)
            // The code is compared as the string "200".
            if (balanceBean.code == "200") {
                val userInfo = UserManager.getInstance().userInfo
                // If there is no user info, no balance is set; otherwise the new balance is kept
                // in the stored user info.
                if (userInfo != null) {
                    userInfo.balance = balanceBean.data.balance
                    UserManager.getInstance().saveUserInfo(userInfo)
                }
            }
        }
    }
}
