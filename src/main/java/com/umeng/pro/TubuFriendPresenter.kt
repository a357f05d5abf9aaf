/*
 * Presenter for the friend-making screen: it sends the user to related screens and loads the data
 * that fills the screen. Each navigation method builds an Intent on the view's context, adds a
 * fixed extra or the caller's data, and starts the activity; two of them first require the account
 * check to pass. getMainInfo asks the model for a JSON string, parses it, and hands two numbered
 * messages to the view. The model is created at construction, so it exists before any method runs.
 */
package com.umeng.pro

import android.content.Intent
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.event.view.MainActActivity
import com.elsanex.toyo.function.event.view.OldActActivity
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.person.view.LessFilterActivity
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.selfwalking.view.SingleTypeActActivity
import com.elsanex.toyo.function.tubufriend.bean.TubuFriendInfo
import com.elsanex.toyo.function.tubufriend.view.MomentFilterActivity
import com.elsanex.toyo.function.tubufriend.view.MomentMatchActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

class TubuFriendPresenter(view: IView) : BasePresenter<JiaoYouModel>(view) {

    init {
        // getMainInfo calls through this model, so it has to be assigned here before the presenter
        // is used.
        model = JiaoYouModel()
    }

    fun toLessFilterActivity() {
        // If accountVerify returns false, no Intent is built and nothing is started.
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val intent = Intent(view.rxContext, LessFilterActivity::class.java)
            intent.putExtra("businessType", "JiaoYou")
            startActivity(intent)
        }
    }

    fun toMomentFilterActivity() {
        val intent = Intent(view.rxContext, MomentFilterActivity::class.java)
        intent.putExtra("extra_business_type", 1)
        startActivity(intent)
    }

    fun toMomentMatchActivity() {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val intent = Intent(view.rxContext, MomentMatchActivity::class.java)
            intent.putExtra("extra_business_type", 1)
            startActivity(intent)
        }
    }

    fun toSingleTypeActActivity() {
        val intent = Intent(view.rxContext, SingleTypeActActivity::class.java)
        intent.putExtra("act_type", 4)
        startActivity(intent)
    }

    /**
     * 获取“交友”fragment信息
     */
    fun getMainInfo() {
        model.getJiaoYouInfo(object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                // If parsing yields null, the let block is skipped and the view gets no update.
                val bean = GsonKit.jsonToBean(t, TubuFriendInfo::class.java)
                bean?.let {
                    // Any code other than 200 shows the server's msg and returns early, so neither
                    // update below reaches the view.
                    if (it.code != 200) {
                        ToastUtils.show(it.msg)
                        return
                    }
                    // Two separate updates are sent: message 1 carries the activity list and
                    // message 2 the moment types, so the view tells them apart by that number.
                    view.updateView(getMessage(1, it.data.acts))
                    view.updateView(getMessage(2, it.data.momentTypes))
                }
            }
        })
    }

    fun toUserProfileActivity(uid: String) {
        val intent = Intent(view.rxContext, UserProfileActivity::class.java)
        intent.putExtra("extra_user_uid", uid)
        startActivity(intent)
    }

    fun toActActivity(item: HomeItemBean) {
        // actType 0 opens OldActActivity and every other value opens MainActActivity; both receive
        // the whole item as JSON under the same extra key and are started through view.rxContext
        // directly.
        if (item.actType == 0){
            val intent = Intent(view.rxContext,OldActActivity::class.java)
            intent.putExtra("extra_event_url", GsonKit.objectToJson(item))
            view.rxContext.startActivity(intent)
        }else{
            val intent = Intent(view.rxContext, MainActActivity::class.java)
            intent.putExtra("extra_event_url", GsonKit.objectToJson(item))
            view.rxContext.startActivity(intent)
        }
    }
}
