package com.elsanex.toyo.common.view

import com.hjq.toast.ToastUtils
import com.umeng.pro.jp1
import com.umeng.pro.np1

class ReportCallback : jp1<String>() {
    /**
     * Failures are ignored, so the user sees no message.
     */
    override fun onError(exception: np1?) {

    }

    override fun onSuccess(s: String?) {
        ToastUtils.show("已举报")
    }
}
