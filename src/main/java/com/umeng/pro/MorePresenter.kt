/*
 * Opens the intelligent-match screen after an account check, and loads the more-menu through
 * MoreMenuModel, turning the JSON reply into view messages. The model is assigned in the init
 * block, so it exists before initMoreMenu can run. Results reach the view only through updateView:
 * message 1 carries menu data and message 2 carries failures.
 */
package com.umeng.pro

import android.content.Intent
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.main.main.bean.MoreMenuBean
import com.elsanex.toyo.function.old.cp.view.IntelligentMatchActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import com.zhouyou.http.exception.ApiException

class MorePresenter(view: IView?) : BasePresenter<MoreMenuModel>(view) {
    init {
        model = MoreMenuModel()
    }
    fun toIntelligentMatchActivity(title: String = "智能匹配") {
        // When accountVerify returns false the method returns quietly and no Activity is started.
        if(!UserManager.getInstance().accountVerify(view.rxContext)) return
        val intent = Intent(view.rxContext, IntelligentMatchActivity::class.java)
        intent.putExtra("extra_title", title)
        startActivity(intent)
    }
    fun initMoreMenu() {
        model.requestMoreMenu(object : EasyCallBack<String?>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                if(t != null){
                    val moreMenuBean = GsonKit.jsonToBean<MoreMenuBean>(t, MoreMenuBean::class.java)
                    // Code "200" reaches the view as message 1 with the menu data; any other code
                    // reaches it as message 2 with the server's msg, and a null body with none.
                    if(moreMenuBean?.code == "200"){
                        view.updateView(getMessage(1, moreMenuBean.data))
                        return
                    }
                    view.updateView(getMessage(2, moreMenuBean?.msg))
                    return
                }
                view.updateView(getMessage(2, null as String?))
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                // Network or API errors take the same message-2 path as a non-200 reply, carrying
                // the exception's message.
                view.updateView(getMessage(2, e?.message))
            }
        })
    }
}
