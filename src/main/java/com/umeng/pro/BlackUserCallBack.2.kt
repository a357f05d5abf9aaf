package com.umeng.pro

import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.bean.BaseMessageBean
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

/**
 * The callback runs only on 200; the server message is toasted either way.
 */
class BlackUserCallBack(private val back: SimBaseCallBack<Boolean>) : EasyCallBack<String>() {
    override fun onSuccess(t: String) {
        super.onSuccess(t)
        val baseBean =
            GsonKit.jsonToBean(t, BaseMessageBean::class.java)
        if(baseBean.code == "200") {
            back.onSuccess()
        }
        ToastUtils.show(baseBean.msg)
    }
}
