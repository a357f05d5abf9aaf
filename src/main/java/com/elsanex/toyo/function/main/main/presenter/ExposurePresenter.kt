/*
 * Loads three paged lists from ExposureModel and hands each parsed page to the view as a numbered
 * message. Each request returns a raw JSON string, which is parsed into its bean. A success code
 * sends the data on. Any other code shows the server's msg as a toast. If the JSON can't be
 * parsed, the callback returns without telling the view. Only the menu request also reports
 * failures to the view, as message -1, both for a bad code and for a network error.
 */
package com.elsanex.toyo.function.main.main.presenter

import com.elsanex.toyo.function.main.main.bean.ButtonMenuList
import com.elsanex.toyo.function.main.main.bean.CircleBean
import com.elsanex.toyo.function.main.main.bean.ExposureListBean
import com.hjq.toast.ToastUtils
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import com.zhouyou.http.exception.ApiException

/**
 * Presenter of MyExposureListActivity and MoreCircleActivity. Messages: 1 = the first page of my
 * exposures, 2 = a further page, 4 = a page of hiking circles;
 * for MoreMenuActivity 1 = a page of a circle's more-menu entries (ButtonMenu), -1 = that page failed.
 */
class ExposurePresenter(view: IView) : BasePresenter<ExposureModel>(view) {

    /**
     * The model is created here, so every load method can use it as soon as the presenter exists.
     */
    init {
        model = ExposureModel()
    }

    /**
     * The page number picks the message. For example, page 1 gives message 1, so the view can
     * replace its list, and page 3 gives message 2, so the view can append.
     */
    fun loadExposureList(page: Int) {
        model.getMyExposureList(page, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                // A null bean ends the callback quietly: no toast and no updateView.
                val bean = GsonKit.jsonToBean(t, ExposureListBean::class.java) ?: return
                if (bean.code == 200) {
                    // The data is copied into a mutable list before it is sent.
                    view.updateView(getMessage(if (page == 1) 1 else 2, bean.data.toMutableList()))
                } else {
                    ToastUtils.show(bean.msg)
                }
            }
        })
    }

    /**
     * Every page is sent as message 4, whatever its number, so the view decides whether to replace
     * or append.
     */
    fun loadCircles(page: Int) {
        model.getCircleList(page, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val bean = GsonKit.jsonToBean(t, CircleBean::class.java) ?: return
                if (bean.code == 200) {
                    view.updateView(getMessage(4, bean.data))
                } else {
                    ToastUtils.show(bean.msg)
                }
            }
        })
    }

    /**
     * The response's code is compared with the string "200" here, while the other two beans are
     * compared with the number 200.
     */
    fun loadMenus(cid: String?, page: Int) {
        model.getMoreMenus(cid, page, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val bean = GsonKit.jsonToBean(t, ButtonMenuList::class.java) ?: return
                if (bean.code == "200") {
                    view.updateView(getMessage(1, bean.data))
                } else {
                    ToastUtils.show(bean.msg)
                    // The toast is shown, and the view also gets -1 with the same msg, so it can
                    // end its loading state.
                    view.updateView(getMessage(-1, bean.msg))
                }
            }

            // e may be null, in which case message -1 carries a null text.
            override fun onError(e: ApiException?) {
                view.updateView(getMessage(-1, e?.message))
            }
        })
    }
}
