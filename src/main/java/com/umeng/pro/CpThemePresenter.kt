/*
 * Sends a join request for an event id after account verification. It maps the server's response
 * code to a numbered message for the view, or logs out on one code.
 */
package com.umeng.pro

import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.BaseMessageBean
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

class CpThemePresenter(view: IView) : BasePresenter<CpApiModel>(view) {
    init {
        this.model = CpApiModel()
    }

    fun commit(eventid: String) {
        // When accountVerify returns false, no request is made.
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            model.accedeTheme(eventid, object : EasyCallBack<String>() {
                override fun onSuccess(o: String) {
                    var bean: BaseMessageBean = GsonKit.jsonToBean(o, BaseMessageBean::class.java)
                    // "200" passes the server msg with type 1. "413", "412" and "411" pass types
                    // 2, 3 and 4 with their number as payload. "444" logs out and runs
                    // verification again. Other codes update nothing.
                    if (bean.code == "200") {
                        view.updateView(getMessage(1, bean.msg))
                    } else if (bean.code == "413") {
                        view.updateView(getMessage(2, 2))

                    } else if (bean.code == "412") {
                        view.updateView(getMessage(3, 3))

                    } else if (bean.code == "411") {
                        view.updateView(getMessage(4, 4))

                    } else if (bean.code == "444") {
                        UserManager.getInstance().loginOut()
                        UserManager.getInstance().accountVerify(view.rxContext)
                    }
                }
            })

        }
    }
}
