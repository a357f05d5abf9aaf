package com.umeng.pro

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.common.bean.User
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.old.cp.bean.CpListBean
import com.elsanex.toyo.function.old.cp.bean.FilterType
import com.elsanex.toyo.function.old.cp.view.NoLoginActivity
import com.elsanex.toyo.function.old.cp.view.RecommendYuebuActivity
import com.elsanex.toyo.function.old.cp.view.YuebuMatchActivity
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.webpage.WebPageActivity
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus

/**
 * The CP matching screens' presenter (YuebuMatch, AllList, IntelligentMatch, RecommendYuebu) over
 * the CpDraw/cp/recommend routes of CpApiModel. Each screen reads its own message types:
 * YuebuMatch 3 (the sectioned CP list, raw) and 10 (filter types); AllList 5/4 (a "more" list,
 * first/next page, raw) and 6/7 (the matched CPs, first/next page, raw); IntelligentMatch and
 * RecommendYuebu 1 (recommended users), IntelligentMatch 2–5 (greeted, messaged, kept as an
 * alternate, disliked) and 6 (the server's refusal, a member service); YuebuCpNotifies 1/2 (the
 * notices of one kind, first/next page, as HomeItemBeans).
 */
class CpMainPresenter(view: IView) : BasePresenter<CpApiModel>(view) {

    private var page = 1
    private var recommendPage = 0
    private var notifyPage = 1

    init {
        model = CpApiModel()
    }

    /** Data of the recommend/recommend answer. */
    class RecommendUsers(val code: String?, val msg: String?, val data: MutableList<User>?)

    // ---- YuebuMatch ----

    fun loadCpList() {
        model.getCpList(object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                view.updateView(getMessage(3, t))
            }
        })
    }

    fun loadFilterTypes() {
        model.getFavorType(object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                if (bean?.code == "200") {
                    val types = GsonKit.jsonToList(org.json.JSONObject(t).optJSONArray("data")?.toString() ?: "[]", FilterType::class.java)
                    if (types.isNotEmpty()) view.updateView(getMessage(10, types.toMutableList()))
                }
            }
        })
    }

    /** Joining the CP matching is asked first; then the profile is reloaded and the lists too. */
    fun showJoinCp() {
        QMUIDialog.MessageDialogBuilder(view.rxContext)
            .setTitle("提示")
            .setMessage("加入约步匹配后才能查看和联系TA，是否加入？")
            .addAction("取消") { dialog, _ -> dialog.dismiss() }
            .addAction("加入") { dialog, _ ->
                dialog.dismiss()
                model.joinCp(object : EasyCallBack<String>() {
                    override fun onSuccess(t: String) {
                        val bean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                        ToastUtils.show(bean?.msg)
                        if (bean?.code == "200") {
                            UserManager.getInstance().refreshUserInfo(false)
                            EventBus.getDefault().post("", "match_update_list")
                        }
                    }
                })
            }
            .create()
            .show()
    }

    /** Ends the CP relation with uid; with finish the screen closes afterwards. */
    fun removeCp(uid: String?, finish: Boolean) {
        model.deleteMateById(uid ?: return, object : SimpleCallBack<String>() {
            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                ToastUtils.show(bean?.msg)
                if (bean?.code == "200") {
                    EventBus.getDefault().post("", "match_update_list")
                    if (finish) view.rxContext.finish()
                }
            }

            override fun onError(e: ApiException) {
                ToastUtils.show(e.message)
            }
        })
    }

    /** The CP list has one page; a refresh reloads it (message 3). */
    fun getCpList(isRefresh: Boolean) = loadCpList()

    // ---- YuebuCpNotifies ----

    fun getNotifyList(typeId: String, isRefresh: Boolean) {
        notifyPage = if (isRefresh) 1 else notifyPage + 1
        model.getMessages(notifyPage, typeId, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                val data = org.json.JSONObject(t).optJSONArray("data")?.toString() ?: "[]"
                view.updateView(getMessage(if (isRefresh) 1 else 2, ArrayList(GsonKit.jsonToList(data, HomeItemBean::class.java))))
            }
        })
    }

    /** Marks the notice read; on success its unread mark goes and the unread count drops. */
    fun changeMessageStatus(textView: TextView, messageId: String?) = model.saveMessageStatus(messageId, UnreadCountCallBack(textView))

    // ---- AllList ----

    fun loadList(isRefresh: Boolean, listType: String) {
        page = if (isRefresh) 1 else page + 1
        model.getMoreList(page, listType, object : SimpleCallBack<String>() {
            override fun onSuccess(t: String) {
                view.updateView(getMessage(if (isRefresh) 5 else 4, t))
            }

            override fun onError(e: ApiException) {}
        })
    }

    fun loadRecommend(isRefresh: Boolean) {
        page = if (isRefresh) 1 else page + 1
        model.getVipCpList(page, object : SimpleCallBack<String>() {
            override fun onSuccess(t: String) {
                view.updateView(getMessage(if (isRefresh) 6 else 7, t))
            }

            override fun onError(e: ApiException) {}
        })
    }

    fun removeGreet(uid: String, callBack: EasyCallBack<String>) = model.deleteGreet(uid, callBack)

    fun removeChat(uid: String, callBack: EasyCallBack<String>) = model.deleteWhisper(uid, callBack)

    fun removeRecommend(cpUid: String, mateId: String, type: String, callBack: SimBaseCallBack<String>) {
        model.deleteCpDrawMate(cpUid, mateId, type, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                if (bean?.code == "200") callBack.onSuccess() else ToastUtils.show(bean?.msg)
            }
        })
    }

    fun removeMatch(item: CpListBean, callBack: EasyCallBack<String>) = model.deleteCpMate(item.id, item.cp_uid, item.tid, callBack)

    // ---- IntelligentMatch, RecommendYuebu ----

    fun loadRecommendUsers() {
        model.getRecommend(1, recommendCallBack())
    }

    /** The next page of recommendations at each call. */
    fun htRequestRecommends() {
        model.getRecommend(++recommendPage, recommendCallBack())
    }

    private fun recommendCallBack() = object : EasyCallBack<String>() {
        override fun onSuccess(t: String) {
            val bean = GsonKit.jsonToBean(t, RecommendUsers::class.java)
            if (bean?.code == "200") {
                view.updateView(getMessage(1, bean.data ?: mutableListOf<User>()))
            } else {
                view.updateView(getMessage(6, bean?.msg))
            }
        }
    }

    fun sayHi(cpUid: String) = model.sendGreet(cpUid, actionCallBack(2))

    fun sendMessage(cpUid: String) = model.sendWhisper(cpUid, actionCallBack(3))

    fun addAlternate(cpUid: String) = model.selectCp(cpUid, actionCallBack(4))

    fun dislike(cpUid: String) = model.refuseCp(cpUid, actionCallBack(5))

    /** A "200" answers with [type]; any other code passes the server's message as type 6. */
    private fun actionCallBack(type: Int) = object : EasyCallBack<String>() {
        override fun onSuccess(t: String) {
            val bean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
            if (bean?.code == "200") {
                view.updateView(getMessage(type, bean.msg))
            } else {
                view.updateView(getMessage(6, bean?.msg))
            }
        }
    }

    fun markViewed(cpUid: String) = model.addRecommendLog(cpUid, EasyCallBack<String>())

    fun openUserHome(cpUid: String, isShowBottomAction: Boolean) {
        val intent = Intent(view.rxContext, UserProfileActivity::class.java)
        intent.putExtra("extra_user_uid", cpUid)
        intent.putExtra("isShowBottomAction", isShowBottomAction)
        startActivity(intent)
    }

    /** The recommended user's card, with the match actions. */
    fun getCpUserInfo(cpUid: String) {
        val intent = Intent(view.rxContext, UserProfileActivity::class.java)
        intent.putExtra("extra_user_uid", cpUid)
        intent.putExtra("isMatchAction", true)
        startActivity(intent)
    }

    /** Records that the recommended user was looked at. */
    fun requestCpStatus(cpUid: String) = markViewed(cpUid)

    fun showIntro(title: String, url: String) = WebPageActivity.start(view.rxContext, title, url)

    /** title "筛选列表" opens the list of CPs, any other the filter. */
    fun openFilter(title: String) {
        val intent = Intent(view.rxContext, YuebuMatchActivity::class.java)
        intent.putExtra("extra_title", title)
        startActivity(intent)
    }

    fun showRecommend() = startActivity(Intent(view.rxContext, RecommendYuebuActivity::class.java))

    /** The member service's page (the pay entry is there). */
    fun openVip() {
        val intent = Intent(view.rxContext, NoLoginActivity::class.java)
        intent.putExtra("extra_event_type", "vip")
        intent.putExtra("extra_no_login_title", "约步会员")
        startActivity(intent)
    }

    fun showMenu(anchor: View) {
        val items = arrayOf("自助筛选", "筛选列表", "智能推荐", "约步会员")
        val menu = PopupMenu(view.rxContext, anchor)
        items.forEachIndexed { i, name -> menu.menu.add(0, i, i, name) }
        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                0, 1 -> openFilter(items[it.itemId])
                2 -> showRecommend()
                else -> openVip()
            }
            true
        }
        menu.show()
    }
}
