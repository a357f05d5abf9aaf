/*
 * Removes a moment from its list once the server confirms deletion: a reply with code "200" shows
 * a deleted toast and drops the row at position.
 */
package com.umeng.pro

import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.function.event.adapter.MediaMomentAdapter
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

class DeleteMomentCallback(
        private val adapter: MediaMomentAdapter,
        private val position: Int
): EasyCallBack<String>() {

    override fun onSuccess(o: String) {
        super.onSuccess(o)
        val bean = GsonKit.jsonToBean(o, BaseMessageBean::class.java)
        // When parsing yields null, nothing is shown or removed.
        if (bean != null) {
            if (bean.code != "200") {
                ToastUtils.show(bean.msg)
                return
            }
            ToastUtils.show("已删除")
            adapter.remove(position)
        }

    }

}
