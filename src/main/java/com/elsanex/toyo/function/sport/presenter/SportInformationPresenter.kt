/*
 * Reads and saves the user's run settings by calling EasyHttp directly, with the user's token on
 * both requests, instead of going through a model. loadRunInformation sends message 1 with the
 * settings data when the code is "200", and otherwise shows the server's msg. saveRunSetting sends
 * the weight and run type as strings, always shows the server's msg, and finishes the screen when
 * the code is "200".
 */
package com.elsanex.toyo.function.sport.presenter

import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.function.sport.bean.RunInformationBean
import com.hjq.toast.ToastUtils
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.json.GsonKit

/**
 * Presenter of the sport settings (SportInformationActivity): the user's run type and weight
 * (1: RunInformation) and saving them; a saved setting closes the screen.
 */
class SportInformationPresenter(view: IView) : BasePresenter<Any>(view) {

    /**
     * On a non-"200" answer the view gets no message, only the toast.
     */
    fun loadRunInformation() {
        EasyHttp.get("TuBu/getRunSet")
            .params("token", TokenManager.getInstance().token)
            .execute(object : EasyCallBack<String>() {
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    val bean = GsonKit.jsonToBean(result, RunInformationBean::class.java)
                    // An answer that fails to parse leaves bean null, which goes to the toast
                    // branch.
                    if (bean?.code == "200") view.updateView(getMessage(1, bean.data)) else ToastUtils.show(bean?.msg)
                }
            })
    }

    /** runType: 1 running, 2 walking; weight in kg. */
    fun saveRunSetting(weight: Float, runType: Int) {
        // The weight is sent in Float text form: 62.5f becomes "62.5" and 60f becomes "60.0".
        EasyHttp.post("TuBu/saveRunSet")
            .params("token", TokenManager.getInstance().token)
            .params("user_weight", weight.toString())
            .params("run_type", runType.toString())
            .execute(object : EasyCallBack<String>() {
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                    // The server's msg is shown before the screen closes, whether or not the save
                    // succeeded.
                    ToastUtils.show(bean?.msg)
                    // rxContext is the hosting activity, so a successful save closes the settings
                    // screen.
                    if (bean?.code == "200") view.rxContext.finish()
                }
            })
    }
}
