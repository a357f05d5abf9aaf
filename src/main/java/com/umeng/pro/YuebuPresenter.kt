/*
 * Presenter for a club screen that requests club info, paged member and activity lists, join/exit
 * and sticky-refresh actions through ClubModel, parses each JSON reply with GsonKit and hands
 * results to the view through updateView with an integer tag (0 club info, 1 first page, 2 later
 * page, 3 join/exit done, 4 sticky refreshed). Non-200 replies show the server message as a toast,
 * and unparseable replies are ignored. The remaining methods launch other activities with intent
 * extras or build the club popup menu, whose join/exit item is handled by JoinExitClickListener.
 * One page counter is shared by both paged lists.
 */
package com.umeng.pro

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.common.bean.UserBean
import com.umeng.pro.EventPresenter.EventListBean
import com.elsanex.toyo.function.event.view.MainActActivity
import com.elsanex.toyo.function.event.view.OldActActivity
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.main.squre.bean.ClubInfo
import com.elsanex.toyo.function.main.squre.bean.YuebuClubInfo
import com.elsanex.toyo.function.main.squre.view.yuebu.ClubActActivity
import com.elsanex.toyo.function.main.squre.view.yuebu.YuebuClubActivity
import com.elsanex.toyo.function.old.tuodan.view.WelcomeSettingActivity
import com.elsanex.toyo.function.person.view.LessFilterActivity
import com.elsanex.toyo.function.person.view.ServiceIntroActivity
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.webpage.WebPageActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

class YuebuPresenter(view: IView) : BasePresenter<ClubModel>(view) {
    /**
     * Shared by getClubMembers and getClubActs, so a refresh of one list also resets the other's
     * position: refreshing members sets 1, and a following load-more of activities requests page
     * 2.
     */
    private var page = 1

    init {
        model = ClubModel()
    }

    /**
     * The reply code is compared as the string "200"; when GsonKit returns null the let block is
     * skipped and nothing reaches the view.
     */
    fun getClubInfo() {
        model.getClubInfo(object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                GsonKit.jsonToBean(
                    result,
                    YuebuClubInfo::class.java
                )?.let { bean ->
                    if (bean.code == "200") {
                        view.updateView(getMessage(0, bean.clubInfo))
                    } else {
                        ToastUtils.show(bean.msg)
                    }
                }
            }
        })
    }


    fun getClubMembers(gid: String, isRefresh: Boolean) {
        // The counter changes before the request is sent, so the first load-more after a refresh
        // asks for page 2; if the request fails, the changed value stays.
        if (isRefresh) {
            page = 1
        } else if (!isRefresh) {
            page++
        }
        model.getClubUserList(gid, page, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                GsonKit.jsonToBean(result, UserBean::class.java)?.let { users ->
                    if (users.code == 200) {
                        // Tag 1 marks a refresh and tag 2 a following page, so the view can tell
                        // the two kinds of result apart.
                        if (isRefresh) {
                            view.updateView(getMessage(1, users.users))
                        } else {
                            view.updateView(getMessage(2, users.users))
                        }
                    } else {
                        ToastUtils.show(users.msg)
                    }
                }
            }
        })

    }

    fun getClubActs(businessType: Int, gid: String, isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else if (!isRefresh) {
            page++
        }
        model.getClubEventList(businessType, gid, page, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // No code check here: whatever data parses is forwarded with tag 1 or 2 by the
                // same refresh rule as the member list.
                GsonKit.jsonToBean(result, EventListBean::class.java)?.let {
                    if (isRefresh) {
                        view.updateView(getMessage(1, it.data))
                    } else if (!isRefresh) {
                        view.updateView(getMessage(2, it.data))
                    }
                }
            }
        })

    }

    fun toYuebuClubActActivity(gid:String){
        val intent = Intent(view.rxContext, ClubActActivity::class.java)
        intent.putExtra("gid",gid)
        // This entry point always opens the club activity list with business type 0.
        intent.putExtra("extra_business_type",0)
        startActivity(intent)
    }

    /**
     * The join action passes false to joinOrExitClub, the same flag the menu passes when
     * clubInfo.isJoin is not 1; the dialog closes as soon as the asynchronous request starts,
     * without waiting for its reply.
     */
    fun showJoinClubDialog(gid:String) {
        QMUIDialog.MessageDialogBuilder(view.rxContext)
            .setTitle("提示")
            .setMessage("加入「约步俱乐部」才能和对方私信")
            .addAction("取消", DismissClickListener)
            .addAction("立即加入") { dialog, _ ->
                joinOrExitClub(false, gid)
                dialog.dismiss()
            }
            .create().show()
    }

    fun toYuebuClubActivity() {
        val intent = Intent(view.rxContext, YuebuClubActivity::class.java)
        startActivity(intent)
    }


    /**
     * The membership flag travels to the profile screen under "isJoinYuebuClub" next to the user
     * id.
     */
    fun toPersonHomeInfoActivity(uid: String,isJoinYuebuClub:Boolean) {
        val intent = Intent(view.rxContext, UserProfileActivity::class.java)
        intent.putExtra("extra_user_uid", uid)
        intent.putExtra("isJoinYuebuClub",isJoinYuebuClub)
        startActivity(intent)
    }

    /**
     * The flag is forwarded unchanged to the model; on success the view gets tag 3 with an empty
     * payload so it can reload its club state.
     */
    private fun joinOrExitClub(isJoin: Boolean, gid: String) {
        model.quitOrJoinClub(isJoin, gid, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                GsonKit.jsonToBean(result, BaseMessageBean::class.java)?.let {
                    if (it.code == "200") {
                        view.updateView(getMessage(3, ""))
                    } else {
                        ToastUtils.show(it.msg)
                    }
                }
            }
        })
    }

    fun showClubMenu(posView: View,clubInfo: ClubInfo) {
        // The popup width is 140dp converted to pixels for this context.
        val popup = QMUIPopups.popup(view.rxContext, QMUIDisplayHelper.dp2px(view.rxContext, 140))
        val popupView =
            LayoutInflater.from(view.rxContext).inflate(R.layout.pop_yuebu_club_menu, null)
        val tvIntro = popupView.findViewById<TextView>(R.id.tvIntro)
        val tvWelcome = popupView.findViewById<TextView>(R.id.tvWelcome)
        val tvFilter = popupView.findViewById<TextView>(R.id.tvFilter)
        val tvJoinExit = popupView.findViewById<TextView>(R.id.tvJoinExit)
        // The 约步 club's menu also offers refreshing the sticky post (hidden in the Tuodan club's).
        val tvRefreshSticky = popupView.findViewById<TextView>(R.id.tvRefreshSticky)
        tvRefreshSticky.visibility = View.VISIBLE
        // isJoin equal to 1 shows the exit label; any other value shows the join label.
        if (clubInfo.isJoin==1){
            tvJoinExit.text = "退出俱乐部"
        }else{
            tvJoinExit.text = "加入俱乐部"
        }

        tvIntro.setOnClickListener {
            openWebPage("约步俱乐部说明","http://files.example/yuebu_club_intro.jpg")
            popup.dismiss()
        }
        tvWelcome.setOnClickListener {
            welcomeToyo("欢迎约步","欢迎俱乐部成员一起约步")
            popup.dismiss()
        }
        tvFilter.setOnClickListener {
            toFilterMemberActivity()
            popup.dismiss()
        }
        // Unlike the other items, join/exit checks the account inside the listener, which receives
        // a lambda so it can close this popup.
        tvJoinExit.setOnClickListener(JoinExitClickListener(popupView,this,clubInfo) { popup.dismiss() })
        tvRefreshSticky.setOnClickListener {
            // CP VIP members refresh the sticky post at once; others are sent to the service intro
            // page for this club's gid.
            if (UserManager.getInstance().isCPVip) {
                refreshSticky(clubInfo.gid)
            } else {
                toServicePriceIntroActivity(clubInfo.gid)
            }
            popup.dismiss()
        }
        // The popup is anchored to posView and shifted by 20 when it has to open near the bottom.
        popup.view(popupView).offsetYIfBottom(20).show(posView)
    }

    private fun welcomeToyo(title:String,switchContent:String){
        // When accountVerify returns false no screen is opened.
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val intent = Intent(view.rxContext, WelcomeSettingActivity::class.java)
            intent.putExtra("title",title)
            intent.putExtra("switchContent",switchContent)
            startActivity(intent)
        }
    }

    private fun toFilterMemberActivity(){
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val intent = Intent(view.rxContext, LessFilterActivity::class.java)
            intent.putExtra("businessType","club")
            startActivity(intent)
        }
    }

    /**
     * Success sends tag 4 with an empty payload; other codes only show the message.
     */
    fun refreshSticky(gid: String) {
        model.refreshInfo(gid, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                (GsonKit.jsonToBean(result, BaseMessageBean::class.java) as BaseMessageBean?)?.let {
                    if (it.code == "200") {
                        view.updateView(getMessage(4, ""))
                    } else {
                        ToastUtils.show(it.msg)
                    }
                }
            }
        })
    }


    private fun openWebPage(title:String,url:String){
        val intent = Intent(view.rxContext, WebPageActivity::class.java)
        intent.putExtra("extr_url", url)
        intent.putExtra("extra_title",title)
        startActivity(intent)
    }

    private fun toServicePriceIntroActivity(id: String) {
        val intent = Intent(view.rxContext, ServiceIntroActivity::class.java)
        intent.putExtra("extra_event_type", "yuebu_club_vip")
        intent.putExtra("extra_id", id)
        startActivity(intent)
    }

    fun toActActivity(item: HomeItemBean) {
        // actType 0 opens OldActActivity and any other value MainActActivity; both get the whole
        // item as JSON under "extra_event_url".
        if (item.actType==0){
            val intent = Intent(view.rxContext, OldActActivity::class.java)
            intent.putExtra("extra_event_url", GsonKit.objectToJson(item))
            view.rxContext.startActivity(intent)
        }else{
            val intent = Intent(view.rxContext, MainActActivity::class.java)
            intent.putExtra("extra_event_url", GsonKit.objectToJson(item))
            view.rxContext.startActivity(intent)
        }
    }

    /**
     * Holds the popup view only to take a Context for accountVerify, and the presenter to reach
     * its private joinOrExitClub.
     */
    private class JoinExitClickListener (
        private val popupView: View,
        private val yuebuPresenter: YuebuPresenter,
        private val clubInfo:ClubInfo,
        private val dismissPopup: () -> Unit
    ) : View.OnClickListener{
        override fun onClick(v: View?) {
            if (UserManager.getInstance().accountVerify(popupView.context)) {
                // The flag is true when the user is already a member, matching the exit label set
                // in showClubMenu.
                yuebuPresenter.joinOrExitClub(clubInfo.isJoin == 1,clubInfo.gid)
            }
            // Runs even when verification fails, so the popup always closes after a tap.
            dismissPopup()
        }

    }

}
