/*
 * Drives a promotion screen by asking SquareModel2 to publish, page through and delete square
 * posts. Each JSON reply is parsed with GsonKit, and the view is told the outcome through
 * updateView messages with numeric codes. The balance refresh skips the view and goes through
 * EasyHttp into BalanceCallBack. The model calls use the nullable model, so no request is sent
 * while model is null.
 */
package com.umeng.pro

import com.zhouyou.http.EasyHttp

import android.content.Intent

import com.hjq.toast.ToastUtils
import me.valmetor.base.net.bean.BaseMessageBean
import com.elsanex.toyo.function.main.main.bean.MatchingBean
import com.elsanex.toyo.function.main.more.promotion.bean.PromotionDynamicBean
import com.elsanex.toyo.function.webpage.WebPageActivity

import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.json.GsonKit
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

class PromotionPresenter(view: IView) : BasePresenter<SquareModel2?>(view) {

    init {
        model = SquareModel2()
    }

    /**
     * 刷新金币余额
     */
    fun getBalance() {
        val request = EasyHttp.get("gold/userBlance")
            .params("token", TokenManager.getInstance().getToken())
        // No view message follows. BalanceCallBack stores the new balance in UserManager's saved
        // user info, and only when the reply code is "200" and user info exists.
        request.execute(BalanceCallBack())
    }

    /**
     * 发布我的广场
     */
    fun postDynamic(content: String?, type: Int, image: String?, video: String?) {
        // Null content, image and video are sent as empty strings. Code 200 sends message 1 with
        // the returned data, and any other code sends message 2 and shows the server's msg.
        model?.insertSquare(
            content ?: "",
            type,
            image ?: "",
            video ?: "",
            object : SimpleCallBack<String>() {
                override fun onSuccess(result: String) {
                    val baseBean = GsonKit.jsonToBean(result, MatchingBean::class.java)
                    if (baseBean != null) {
                        if (baseBean.code == 200) {
                            view.updateView(getMessage(1, baseBean.data))
                        } else {
                            view.updateView(getMessage(2, ""))
                            ToastUtils.show(baseBean.msg)
                        }
                    }
                }

                // Failures send message 2 with an empty payload and show the error message.
                override fun onError(error: ApiException?) {
                    view.updateView(getMessage(2, ""))
                    ToastUtils.show(error?.message ?: "")
                }
            }
        )
    }

    /**
     * 打开网页
     */
    fun openWebPage(title: String, url: String) {
        // The intent is built from the view's context, and url and title travel as the "extr_url"
        // and "extra_title" extras.
        val intent = Intent(view.getRxContext(), WebPageActivity::class.java).apply {
            putExtra("extr_url", url)
            putExtra("extra_title", title)
        }
        startActivity(intent)
    }

    fun getPromotionDynamic(page: Int) {
        model?.mySquare(page, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val baseBean = GsonKit.jsonToBean(result, PromotionDynamicBean::class.java)
                if (baseBean != null) {
                    // A non-200 code only shows a toast and returns, so the view gets no update.
                    // Page 1 sends message 1 and any other page number sends message 2, so the
                    // view can tell the first page from later ones.
                    if (baseBean.code != 200) {
                        ToastUtils.show(baseBean.msg)
                        return
                    }
                    if (page == 1) {
                        view.updateView(getMessage(1, baseBean.data))
                    } else {
                        view.updateView(getMessage(2, baseBean.data))
                    }
                }
            }
        })
    }

    fun deletePromotionDynamic(tid: String) {
        model?.delSquare(tid, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val baseBean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                if (baseBean != null) {
                    // Unlike the other replies, BaseMessageBean's code is compared as the string
                    // "200". On success, message 3 carries the deleted tid back to the view.
                    if (baseBean.code != "200") {
                        ToastUtils.show(baseBean.msg)
                        return
                    }
                    view.updateView(getMessage(3, tid))
                }
            }
        })
    }

}
