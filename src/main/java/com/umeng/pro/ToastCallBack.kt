/*
 * Holds two reply handlers that parse JSON into the toyo BaseMessageBean. ToastCallBack notifies
 * its SimBaseCallBack on code "200" and toasts msg for any code. ToastCallback takes no callback,
 * toasts msg only on code "200" and stays silent otherwise.
 */
package com.umeng.pro

import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.bean.BaseMessageBean
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

class ToastCallBack(private val callback: SimBaseCallBack<Boolean>) : EasyCallBack<String>(){
    override fun onSuccess(s: String) {
        super.onSuccess(s)
        val beanMsg = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
        if (beanMsg.code == "200") {
            callback.onSuccess()
        }
        ToastUtils.show(beanMsg.msg)
    }
}

class ToastCallback :  EasyCallBack<String>(){
    override fun onSuccess(result: String) {
        super.onSuccess(result)
        val messageBean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)

        if (messageBean.code == "200") {
            ToastUtils.show(messageBean.msg)
        }
    }
}
