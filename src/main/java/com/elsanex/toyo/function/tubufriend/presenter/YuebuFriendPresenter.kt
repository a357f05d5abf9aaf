/*
 * Loads the 约步 page's info through YueBuModel and sends the banner activities and the moment types
 * to the view as two separate messages, then opens the screens the page links to. Opening the
 * filter or the match screen needs a verified account; without one the call does nothing.
 * refreshData only posts a "moment_update" event and loads nothing itself. A banner item is passed
 * to its activity screen whole, serialised as JSON.
 */
package com.elsanex.toyo.function.tubufriend.presenter

import android.content.Intent
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.event.view.MainActActivity
import com.elsanex.toyo.function.event.view.OldActActivity
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.person.view.LessFilterActivity
import com.elsanex.toyo.function.selfwalking.view.SingleTypeActActivity
import com.elsanex.toyo.function.tubufriend.bean.TubuFriendInfo
import com.elsanex.toyo.function.tubufriend.view.MomentMatchActivity
import com.umeng.pro.YueBuModel
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus

/**
 * Presenter of the 约步 partner page, the 约步 counterpart of TubuFriendPresenter: the banner's
 * activities (message 1) and the kinds of moments (message 2) from YueBu/info.
 */
class YuebuFriendPresenter(view: IView) : BasePresenter<YueBuModel>(view) {

    init {
        model = YueBuModel()
    }

    fun loadData() {
        model.loadInfo(object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                // The base callback runs first, before the answer is parsed.
                super.onSuccess(t)
                // Unparseable JSON ends silently without any message to the view.
                val bean = GsonKit.jsonToBean(t, TubuFriendInfo::class.java) ?: return
                // A code other than 200 toasts the reason and stops, so neither message is sent.
                if (bean.code != 200) {
                    ToastUtils.show(bean.msg)
                    return
                }
                // Message 1 carries the activities and message 2 the moment types; either list may
                // be empty, since Info defaults both.
                view.updateView(getMessage(1, bean.data.acts))
                view.updateView(getMessage(2, bean.data.momentTypes))
            }
        })
    }

    /** The filter changed: the moment pages reload. */
    fun refreshData() {
        // The payload is an empty string; receivers can only go by the tag.
        EventBus.getDefault().post("", "moment_update")
    }

    /** The 约步 activities. */
    fun showMoreActivity() {
        val intent = Intent(view.rxContext, SingleTypeActActivity::class.java)
        // Opens the activity list filtered to ACT_TYPE_5.
        intent.putExtra("act_type", SingleTypeActActivity.ACT_TYPE_5)
        startActivity(intent)
    }

    fun showFilter() {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val intent = Intent(view.rxContext, LessFilterActivity::class.java)
            // The filter screen is told the business as the string "YueBu".
            intent.putExtra("businessType", "YueBu")
            startActivity(intent)
        }
    }

    fun showMatch() {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val intent = Intent(view.rxContext, MomentMatchActivity::class.java)
            // The match screen receives the business type as the number 2.
            intent.putExtra("extra_business_type", 2)
            startActivity(intent)
        }
    }

    fun openBannerItem(item: HomeItemBean) {
        // actType 0 opens OldActActivity and any other value MainActActivity; the whole item
        // travels as JSON under "extra_event_url".
        val target = if (item.actType == 0) OldActActivity::class.java else MainActActivity::class.java
        val intent = Intent(view.rxContext, target)
        intent.putExtra("extra_event_url", GsonKit.objectToJson(item))
        startActivity(intent)
    }
}
