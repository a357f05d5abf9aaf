package com.elsanex.toyo.function.selfwalking.presenter

import android.content.Intent
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.function.event.view.MainActActivity
import com.elsanex.toyo.function.event.view.OldActActivity
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.yueban.view.YuebanDetailActivity
import com.elsanex.toyo.function.yueban.view.ZhouBianActivityDetailActivity
import com.umeng.pro.EventApiModel
import com.umeng.pro.EventPresenter
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

/**
 * Presenter of the single-type activity lists (a park's, a category's, the companion and the
 * index lists): pages of HomeItemBean as message 1 (first page) and 2 (next page).
 */
class SingleTypeActPresenter(view: IView) : BasePresenter<EventApiModel>(view) {

    private var page = 1

    init {
        model = EventApiModel()
    }

    private fun callBack(isRefresh: Boolean) = object : EasyCallBack<String>() {
        override fun onSuccess(result: String) {
            super.onSuccess(result)
            val bean = GsonKit.jsonToBean(result, EventPresenter.EventListBean::class.java)
            if (bean == null || bean.code != "200") {
                bean?.let { ToastUtils.show(it.msg) }
                view.updateView(getMessage(if (isRefresh) 1 else 2, ArrayList<HomeItemBean>()))
                return
            }
            view.updateView(getMessage(if (isRefresh) 1 else 2, ArrayList(bean.data ?: emptyList())))
        }
    }

    private fun nextPage(isRefresh: Boolean): Int {
        page = if (isRefresh) 1 else page + 1
        return page
    }

    /** The activities of the home index. */
    fun loadAllActs(isRefresh: Boolean) = model.getIndexEventList(nextPage(isRefresh), callBack(isRefresh))

    /** A park's activities of one kind (threeId 32 companion, 33 约步, 36 challenge). */
    fun loadActsByPark(parkId: String, threeId: String, isRefresh: Boolean) =
            model.getParkEvents(parkId, threeId, nextPage(isRefresh), callBack(isRefresh))

    /** The activities of a category. */
    fun loadActsByType(isRefresh: Boolean, secId: String, threeId: String) =
            model.getBailinEvents(secId, threeId, nextPage(isRefresh), callBack(isRefresh))

    /** The users' own hiking posts of the index. */
    fun loadSelfActs(isRefresh: Boolean) = model.getIndexNews(nextPage(isRefresh), callBack(isRefresh))

    /** The companion activities of users and talents. */
    fun loadTalentActs(isRefresh: Boolean) = model.getCompanionList(nextPage(isRefresh), callBack(isRefresh))

    /** The users' (12) or the talents' (13) activities. */
    fun loadEventList(actType: Int, isRefresh: Boolean) = model.getEventList(actType, nextPage(isRefresh), callBack(isRefresh))

    /**
     * Opens an activity: a user's or talent's one by its kind, an operator's one in the event
     * page, which gets the park for a community event.
     */
    fun onActClick(actType: Int, item: HomeItemBean, parkId: String?) {
        if (item.isSelfYueBan) {
            val data = item.data ?: return
            val intent = when (item.e_type) {
                "talent_event" -> Intent(view.rxContext, ZhouBianActivityDetailActivity::class.java)
                        .putExtra("bean", ZhouBianActivityDetailActivity.fromEvent(data))
                else -> Intent(view.rxContext, YuebanDetailActivity::class.java)
                        .putExtra("tid", data.tid)
                        .putExtra("isMyAct", data.is_self == "1")
                        .putExtra("isApplied", data.is_apply == "1")
            }
            startActivity(intent)
            return
        }
        val target = if (item.actType == 0) OldActActivity::class.java else MainActActivity::class.java
        val intent = Intent(view.rxContext, target)
        intent.putExtra("extra_event_url", GsonKit.objectToJson(item))
        parkId?.let { intent.putExtra("parkId", it) }
        startActivity(intent)
    }
}
