/*
 * Parses the JSON reply into a BaseMessageBean, calls the wrapped callback's onSuccess only when
 * its code equals "200", and toasts its msg whatever the code, so a failed block still shows the
 * server's message.
 */
package com.elsanex.toyo.function.event.pop

import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.bean.BaseMessageBean
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

class BlockUserCallBack internal constructor(private val callBack: SimBaseCallBack<Boolean>) : EasyCallBack<String>() {
        override fun onSuccess(result: String) {
            super.onSuccess(result)
            val resultBean: BaseMessageBean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
            if (resultBean.code == "200") {
                callBack.onSuccess()
            }
            ToastUtils.show(resultBean.msg)
        }
    }
