/*
 * Request callback for reports: success shows a fixed toast text, and errors are ignored.
 */
package com.elsanex.toyo.common.view

import com.hjq.toast.ToastUtils
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

class ReportCallback : SimpleCallBack<String>() {
    override fun onError(exception: ApiException?) {

    }

    override fun onSuccess(s: String?) {
        ToastUtils.show("已举报")
    }
}
