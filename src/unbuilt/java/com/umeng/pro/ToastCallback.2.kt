package com.umeng.pro

import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.bean.BaseMessageBean
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

/**
 * Shows the server message only when the code is "200"; other replies show nothing.
 */
class ToastCallback :  EasyCallBack<String>(){
    override fun onSuccess(result: String) {
        super.onSuccess(result)
        val messageBean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)

        if (messageBean.code == "200") {
            ToastUtils.show(messageBean.msg)
        }
    }
}
