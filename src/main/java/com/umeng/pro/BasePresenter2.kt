package com.umeng.pro

import android.content.Context
import com.hjq.toast.ToastUtils
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.net.bean.BaseMessageBean
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus

abstract class BasePresenter2(view: IView?) {
    /**
     * view stays null when no view is given, so subclasses must check it before use.
     */
    protected var view: IView? = null

    init {
        // Only wrap the view when one is given
        view?.run {
            this@BasePresenter2.view = this
        }
    }

    abstract fun report(context: Context)
    abstract fun delete()
    abstract fun block()
    abstract fun shield()
}

/**
 * The answer to a content action of a [BasePresenter2] (delete, block, shield): toasts the server's
 * message; on "200" tells the screens showing the content (tag, id).
 */
class ResultCallBack(private val tag: String, private val id: String) : EasyCallBack<String>() {
    override fun onSuccess(result: String) {
        val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java) ?: return
        if (bean.code == "200") {
            EventBus.getDefault().post(id, tag)
        }
        ToastUtils.show(bean.msg)
    }
}
