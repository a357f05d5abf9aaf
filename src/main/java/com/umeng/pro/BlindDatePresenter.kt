/*
 * Presenter for a nearby-users and blind-date screen: it fetches paged lists through CpDataModel,
 * parses each JSON reply with GsonKit and hands the results to the view through updateView with a
 * numeric code. The first page loads when isRefresh is true; later calls with false ask for the
 * next page. The same code 3 is sent by checkNearStatus, refreshOuyuStatus and openNear after
 * UserManager returns a new status. Other methods start activities or show popups and dialogs, and
 * some of them first check the account through UserManager.accountVerify. The intro link is
 * fetched once and cached, so fetchBlindDateUrl must succeed before toBlindDateIntro opens
 * anything.
 */
package com.umeng.pro

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.function.event.view.MainActActivity
import com.elsanex.toyo.function.event.view.OldActActivity
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.old.cpinvite.CpInviteActivity
import com.elsanex.toyo.function.old.tuodan.bean.BlindDateUrl
import com.elsanex.toyo.function.old.tuodan.bean.NearStatusInfo
import com.elsanex.toyo.function.old.tuodan.bean.NearUserInfo
import com.elsanex.toyo.function.old.tuodan.view.BlindDateActivity
import com.elsanex.toyo.function.old.tuodan.view.MapActivity
import com.elsanex.toyo.function.old.tuodan.view.NearPopup
import com.elsanex.toyo.function.old.tuodan.view.WelcomeSettingActivity
import com.elsanex.toyo.function.selfwalking.view.moment.FriendMomentActivity
import com.elsanex.toyo.function.webpage.WebPageActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import me.valmetor.base.R
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import com.jakewharton.rxbinding2.view.RxView
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

/**
 * Holds one page counter for each paged list, so the lists page independently while they share one
 * model and one view.
 */
class BlindDatePresenter(view: IView) : BasePresenter<CpDataModel>(view) {

    /**
     * Each counter goes back to 1 on refresh and is raised by one before every load-more request,
     * so the value sent is always the page being asked for.
     */
    private var nearUserPage = 1
    private var blindDatePage = 1
    private var tuodanActPage = 1
    /**
     * Empty means the intro link has not been fetched yet; both fetchBlindDateUrl and
     * toBlindDateIntro test for this.
     */
    private var blindDateUrl = ""

    init {
        // The model is set once here, so every fetch below goes through the same CpDataModel.
        model = CpDataModel()
    }

    //附近用户
    fun loadNearUsers(isRefresh: Boolean) {
        // For example, from page 1, two load-more calls send page 2 and then page 3, and a refresh
        // sends page 1 again.
        if (isRefresh) {
            nearUserPage = 1
        } else {
            nearUserPage++
        }
        model.fetchNearby(nearUserPage, object : EasyCallBack<String>() {
            override fun onSuccess(o: String) {
                super.onSuccess(o)
                // The reply is parsed twice, first as the generic envelope to read code and msg,
                // then as NearUserInfo for the list, because only a "200" code leads to the typed
                // parse.
                val baseMessageBean = GsonKit.jsonToBean(o, BaseMessageBean::class.java)
                if (baseMessageBean.code == "200") {
                    val bean = GsonKit.jsonToBean(o, NearUserInfo::class.java)
                    if (isRefresh) {
                        // Code 1 goes with a refresh and code 2 with a later page, so the view can
                        // replace or append the list.
                        view.updateView(getMessage(1, bean.data))
                    } else if (!isRefresh) {
                        view.updateView(getMessage(2, bean.data))
                    }
                } else {
                    ToastUtils.show(baseMessageBean.msg)
                }
            }
        })
    }

    // 切换匹配
    fun changeMatch(id: String) {
        // On success the view gets code 4 with an empty payload; any other server code is shown as
        // a toast.
        model.fetchUpMatchNearby(id, object : EasyCallBack<String>() {
            override fun onSuccess(o: String) {
                super.onSuccess(o)
                val baseMessageBean = GsonKit.jsonToBean(o, BaseMessageBean::class.java)
                if (baseMessageBean.code == "200") {
                    view.updateView(getMessage(4, ""))
                } else {
                    ToastUtils.show(baseMessageBean.msg)
                }
            }
        })
    }

    fun changeNear(id: String?) {
        // The caller ignores the success reply; the shared callback only shows a toast when the
        // code is not "200".
        model.fetchNearLog(id, ResultToastCallBack())
    }

    /**
     * A reusable callback for requests whose success needs no view update: it shows the server msg
     * when the code is anything other than "200".
     */
    class ResultToastCallBack : EasyCallBack<String>() {
        override fun onSuccess(result: String) {
            super.onSuccess(result)
            val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
            if (bean.code != "200") {
                ToastUtils.show(bean.msg)
            }
        }
    }

    fun loadTuodanActs(isRefresh: Boolean) {
        if (isRefresh) {
            tuodanActPage = 1
        } else if (!isRefresh) {
            tuodanActPage++
        }
        model.fetchEvents(tuodanActPage, object : EasyCallBack<String>() {
            override fun onSuccess(o: String) {
                super.onSuccess(o)
                // Unlike loadNearUsers, this parses straight into EventListBean with no "200"
                // check, so the view gets bean.data whatever the code.
                val bean = GsonKit.jsonToBean(o, EventPresenter.EventListBean::class.java)
                if (isRefresh) {
                    // Codes 12 and 13 split refresh from next page for this list, as 10 and 11 do
                    // in loadBlindDates.
                    view.updateView(getMessage(12, bean.data))
                } else if (!isRefresh) {
                    view.updateView(getMessage(13, bean.data))
                }
            }
        })
    }

    fun loadBlindDates(isRefresh: Boolean) {
        if (isRefresh) {
            blindDatePage = 1
        } else if (!isRefresh) {
            blindDatePage++
        }
        model.fetchEventsBySection(blindDatePage, object : EasyCallBack<String>() {
            override fun onSuccess(o: String) {
                super.onSuccess(o)
                // The same event list bean as loadTuodanActs, but fetched by section and reported
                // with codes 10 and 11.
                val bean = GsonKit.jsonToBean(o, EventPresenter.EventListBean::class.java)
                if (isRefresh) {
                    view.updateView(getMessage(10, bean.data))
                } else if (!isRefresh) {
                    view.updateView(getMessage(11, bean.data))
                }
            }
        })
    }

    // 偶遇说明
    fun openExplain(url: String?) {
        // Opens the web page with a fixed title; a null url is passed on as it is.
        val intent = Intent(view.rxContext, WebPageActivity::class.java)
        intent.putExtra("extra_title", "徒步偶遇")
        intent.putExtra("extr_url", url)
        startActivity(intent)
    }

    // 开启活动详情
    private fun openEventDetail(bean: HomeItemBean) {
        // actType 0 goes to OldActActivity and every other value goes to MainActActivity; both get
        // the whole item as a JSON string under the same extra key.
        if (bean.actType == 0) { //旧版
            val oldActIntent = Intent(view.rxContext, OldActActivity::class.java)
            oldActIntent.putExtra("extra_event_url", GsonKit.objectToJson(bean))
            view.rxContext.startActivity(oldActIntent)
        } else {
            val intent = Intent(view.rxContext, MainActActivity::class.java)
            intent.putExtra("extra_event_url", GsonKit.objectToJson(bean))
            view.rxContext.startActivity(intent)
        }
    }

    // 启动活动
    fun startEvent(item: HomeItemBean) {
        // Items whose from_type is "link" open their url in the web page activity, and all other
        // items go through openEventDetail.
        if (item.from_type == "link") {
            val intent = Intent(view.rxContext, WebPageActivity::class.java)
            intent.putExtra("extr_url", item.url)
            intent.putExtra("extra_title", item.title)
            startActivity(intent)
        } else {
            openEventDetail(item)
        }
    }

    // 切换附近状态，状态为 "0" 时关闭页面
    fun checkNearStatus() {
        // Calls UserManager.openNear; on "200" it writes the returned near_status into the cached
        // user info, sends it to the view as code 3, and closes the host activity when that status
        // is "0".
        UserManager.instance
                .openNear(object : SimpleCallBack<String>() {
                    override fun onSuccess(t: String) {
                        val baseMessageBean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                        if (baseMessageBean.code == "200") {
                            val bean = GsonKit.jsonToBean(t, NearStatusInfo::class.java)
                            val userInfo = UserManager.instance.userInfo
                            // The user info is updated with a safe call, so nothing is written
                            // when no user is cached, but bean.data must not be null or the !!
                            // throws.
                            userInfo?.near_status = bean.data!!.near_status.toString()
                            view.updateView(getMessage(3, bean.data!!.near_status!!.toString()))
                            // The check reads back the cached user info, so if userInfo is null
                            // the activity is not finished even when the server returns "0".
                            if (UserManager.instance.userInfo?.near_status == "0") {
                                view.rxContext.finish()
                            }
                        } else {
                            ToastUtils.show(baseMessageBean.msg)
                        }
                    }

                    // Network errors are swallowed and the view keeps its old state.
                    override fun onError(e: ApiException?) {
                        // 出错时不做处理
                    }
                })
    }

    // 开启偶遇服务
    fun refreshOuyuStatus() {
        UserManager.instance
                .openOuyu(object : SimpleCallBack<String>() {
                    // Same flow as checkNearStatus, but it stores is_ouyu and never finishes the
                    // activity.
                    override fun onSuccess(t: String) {
                        val baseMessageBean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                        if (baseMessageBean.code == "200") {
                            val bean = GsonKit.jsonToBean(t, NearStatusInfo::class.java)
                            val userInfo = UserManager.instance.userInfo
                            userInfo?.is_ouyu = bean.data!!.is_ouyu.toString()
                            view.updateView(getMessage(3, bean.data!!.is_ouyu.toString()))
                        } else {
                            ToastUtils.show(baseMessageBean.msg)
                        }
                    }

                    override fun onError(e: ApiException?) {
                        // 出错时不做处理
                    }
                })
    }

    // 新相亲角
    fun toBlindDateActivity() {
        startActivity(Intent(view.rxContext, BlindDateActivity::class.java))
    }

    // “新相亲角”介绍
    fun toBlindDateIntro() {
        // Does nothing until fetchBlindDateUrl has stored a link.
        if (!TextUtils.isEmpty(blindDateUrl)) {
            val intent = Intent(view.rxContext, WebPageActivity::class.java)
            intent.putExtra("extra_title", "新相亲角")
            intent.putExtra("extr_url", blindDateUrl)
            startActivity(intent)
        }
    }

    // 获取“新相亲角”介绍链接
    fun fetchBlindDateUrl() {
        // The link is only fetched while the cache is empty, so repeated calls cost one request at
        // most after a success; a failed or non-"200" reply leaves it empty and the next call
        // tries again.
        if (!TextUtils.isEmpty(blindDateUrl)) {
            return
        }
        model.fetchAngleCaption(object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val bean = GsonKit.jsonToBean(result, BlindDateUrl::class.java)
                if (bean.code == "200") {
                    blindDateUrl = bean.data
                }
            }
        })
    }

    // 好友动态
    fun toFriendMomentActivity() {
        val friendMomentIntent = Intent(view.rxContext, FriendMomentActivity::class.java)
        // An empty park_id is passed; FriendMomentActivity reads what it means.
        friendMomentIntent.putExtra("park_id", "")
        startActivity(friendMomentIntent)
    }

    // 邀请约步
    fun toInviteActivity() {
        val cpInviteIntent = Intent(view.rxContext, CpInviteActivity::class.java)
        // Opened through view.rxContext directly, with a title and an empty park_id.
        cpInviteIntent.putExtra("extra_title", "约步邀请")
        cpInviteIntent.putExtra("park_id", "")
        view.rxContext.startActivity(cpInviteIntent)
    }

    // 欢迎语设置
    fun toWelcomeSettingActivity() {
        // The activity is started only when accountVerify returns true; toMapActivity and
        // showNearbyDialog use the same check.
        if (UserManager.instance.accountVerify(view.rxContext)) {
            startActivity(Intent(view.rxContext, WelcomeSettingActivity::class.java))
        }
    }

    // 附近地图
    fun toMapActivity() {
        if (UserManager.instance.accountVerify(view.rxContext)) {
            startActivity(Intent(view.rxContext, MapActivity::class.java))
        }
    }

    fun showCase(show: View) {
        // The popup is 140 dp wide, converted to pixels for the current display.
        val popup = QMUIPopups.popup(view.rxContext, QMUIDisplayHelper.dp2px(view.rxContext, 140))
        val mContentView = LayoutInflater.from(view.rxContext).inflate(com.elsanex.toyo.R.layout.pop_near_list_case, null)
        val tvNear = mContentView.findViewById<TextView>(com.elsanex.toyo.R.id.tv_near)
        val tvLocal = mContentView.findViewById<TextView>(com.elsanex.toyo.R.id.tv_local)
        val tvZhushou = mContentView.findViewById<TextView>(com.elsanex.toyo.R.id.tv_zhushou)
        // The icon to the left of tvNear shows the isOuYu flag: one drawable when it is true,
        // another when it is false.
        val isOpen = UserManager.instance.isOuYu
        if (isOpen) {
            val drawable: Drawable? = ContextCompat.getDrawable(view.rxContext, com.elsanex.toyo.R.drawable.ic_open_near)
            if (drawable != null) {
                // setCompoundDrawables uses the drawable's own bounds, so the bounds are set to
                // its minimum size first; with no bounds it would draw at zero size.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            }
            tvNear.setCompoundDrawables(drawable, null, null, null)
        }else {
            val drawable: Drawable? = ContextCompat.getDrawable(view.rxContext, com.elsanex.toyo.R.drawable.ic_no_open_near)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            }
            tvNear.setCompoundDrawables(drawable, null, null, null)
        }
        // Each of the three entries closes the popup; tvNear first goes to welcome settings and
        // tvLocal first opens the nearby dialog, and each of those runs its own account check.
        RxView.clicks(tvZhushou).subscribe(object : ClickConsumer<Any?> {
            override fun accept(o: Any?) {
                popup.dismiss()

            }
        })
        RxView.clicks(tvNear).subscribe(object : ClickConsumer<Any?> {
            override fun accept(o: Any?) {
                toWelcomeSettingActivity()
                popup.dismiss()

            }
        })
        RxView.clicks(tvLocal).subscribe(object : ClickConsumer<Any?> {
            override fun accept(o: Any?) {
                showNearbyDialog()
                popup.dismiss()
            }
        })
        // The content is attached before show so the popup is anchored to the given view with its
        // layout already in place.
        popup.view(mContentView)
        popup.show(show)
    }

    fun showNearbyDialog() {
        if (UserManager.instance.accountVerify(view.rxContext)) {
            // A full-screen popup that gets this presenter, so its actions can call back into the
            // methods here.
            val pop = NearPopup(
                    view.rxContext,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            pop.setNearPresenter(this)
            pop.showPopupWindow()
        }
    }

    // 开启附近功能
    fun openNear() {
        // The positive button calls UserManager.openNear and, on "200", stores near_status, sends
        // code 3 and dismisses; a non-"200" code only shows a toast and leaves the dialog open.
        // The negative button finishes the host activity, since the screen is not used without the
        // feature.
        MaterialAlertDialogBuilder(view.rxContext, R.style.Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge)
                .setTitle("提示")
                .setMessage("需要开启该功能才能被其他用户看到和看到其他用户的位置！")
                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface, i: Int) {
                        UserManager.instance
                                .openNear(object : SimpleCallBack<String>() {
                                    override fun onSuccess(t: String) {
                                        val baseMessageBean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                                        if (baseMessageBean.code == "200") {
                                            val bean = GsonKit.jsonToBean(t, NearStatusInfo::class.java)
                                            val userInfo = UserManager.instance.userInfo
                                            // Like checkNearStatus, this needs a non-null
                                            // bean.data, but it does not close the activity when
                                            // the status is "0".
                                            userInfo?.near_status = bean.data!!.near_status.toString()
                                            view.updateView(getMessage(3, bean.data!!.near_status!!.toString()))
                                            dialogInterface.dismiss()
                                        } else {
                                            ToastUtils.show(baseMessageBean.msg)
                                        }
                                    }

                                    override fun onError(e: ApiException?) {
                                        // 出错时不做处理
                                    }
                                })
                    }
                })
                .setNegativeButton("取消") { dialogInterface, i ->
                    view.rxContext.finish()
                    dialogInterface.dismiss()
                }
                .show()
    }
}
