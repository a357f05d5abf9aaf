/*
 * Presenter for a hiking screen with two jobs. It opens PostActActivity with prefilled fields, but
 * only after an account check passes. It also loads sport totals through TuBuModel: a "200" code
 * sends a message built from totalData to view.updateView, and any other code shows the server's
 * msg as a toast.
 */
package com.umeng.pro

import android.content.Intent
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.sport.bean.SportTotalBean
import com.elsanex.toyo.function.yueban.view.PostActActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import com.zhouyou.http.exception.ApiException

class HikingPresenter(view: IView) :
    BasePresenter<TuBuModel>(view) {
    /**
     * model is set here because getTotalData relies on it without a null check.
     */
    init {
        model = TuBuModel()
    }

    fun toPostActActivity(
        tid: String?, title: String = "", intro: String = "",
        place: String = "", startTime: String = "",
        endTime: String = "", phone: String = ""
    ) {
        // If the account check on the view's rxContext fails, the method returns and no activity
        // starts.
        if (!view.rxContext.let { UserManager.instance.accountVerify(it) }) {
            return
        }
        val intent = Intent(
            view.rxContext,
            PostActActivity::class.java
        )
        // tid may be null. Every other extra defaults to an empty string, so it is never null.
        intent.putExtra("tid", tid)
        intent.putExtra("title", title)
        intent.putExtra("intro",intro)
        intent.putExtra("place",place)
        intent.putExtra("formattedStartTime", startTime)
        intent.putExtra("formattedEndTime", endTime)
        intent.putExtra("phone", phone)

        startActivity(intent)
    }

    fun getTotalData() {
        model.getData(object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // If jsonToBean yields null, the let block is skipped and neither a toast nor a
                // view update happens.
                val parentData = GsonKit.jsonToBean(result, SportTotalBean::class.java)
                parentData?.let {
                    // The code is compared as the string "200", not as a number.
                    if (it.code != "200") {
                        ToastUtils.show(it.msg)
                    } else {
                        val msg = getMessage(1, parentData.totalData)
                        view.updateView(msg)
                    }
                }
            }

            // Errors are only printed, and the view gets no update.
            override fun onError(e: ApiException?) {
                super.onError(e)
                e?.printStackTrace()
            }
        })
    }

}
