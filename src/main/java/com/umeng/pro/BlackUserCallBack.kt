/*
 * Handles the reply to a block-user request. It parses the reply as BaseMessageBean and calls the
 * wrapped callback's onSuccess only when the code is "200". The server's msg is toasted whether or
 * not the code matched.
 */
package com.umeng.pro

import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.bean.BaseMessageBean
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

class BlackUserCallBack(private val callBack: SimBaseCallBack<Boolean>) :
    EasyCallBack<String>() {
    override fun onSuccess(result: String) {
        super.onSuccess(result)
        val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
        if (bean!!.code == "200") {
            callBack.onSuccess()
        }
        ToastUtils.show(bean.msg)

    }
}
