/*
 * Runs the club screen. It loads the club's info, pages through its members, joins or leaves the
 * club, posts an avatar and checks the user's profile, and it opens the related screens through
 * intents. Each network call goes through the ClubModel2 in model with an EasyCallBack. GsonKit
 * parses the JSON reply, and its code decides whether the view gets a message or the user sees a
 * toast. The only state kept between calls is the member page counter. Joining runs from a dialog,
 * then after a delay to either the avatar prompt or the service intro.
 */
package com.umeng.pro

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import me.valmetor.base.net.bean.BaseMessageBean
import com.elsanex.toyo.common.bean.UserBean
import com.elsanex.toyo.function.event.view.MainActActivity
import com.elsanex.toyo.function.event.view.OldActActivity
import com.elsanex.toyo.function.main.home.bean.HomeItemBean
import com.elsanex.toyo.function.main.squre.bean.ClubInfo
import com.elsanex.toyo.function.main.squre.bean.YuebuClubInfo
import com.elsanex.toyo.function.main.squre.view.yuebu.ClubActActivity
import com.elsanex.toyo.function.old.tuodan.view.WelcomeSettingActivity
import com.elsanex.toyo.function.person.view.LessFilterActivity
import com.elsanex.toyo.function.person.view.ServiceIntroActivity
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.webpage.WebPageActivity
import com.elsanex.toyo.utils.PictureUtils
import com.zhouyou.http.exception.ApiException
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit

/**
 * Presenter for the club screen. Every result goes to the view through updateView(getMessage(what,
 * obj)): 0 is club info, 1 a refreshed member list, 2 a further page, 3 a finished exit, 4 a
 * posted avatar, 5 a complete profile, 6 a "413" profile whose message is passed on, and 7 an
 * avatar that was not posted.
 */
class TuodanClubPresenter(view: IView) : BasePresenter<ClubModel2>(view) {

    init {
        // The model is set in init so that it exists before any request method uses it.
        model = ClubModel2()
    }

    /**
     * One-based page number shared by all getClubMembers calls and changed before each request is
     * sent; a refresh sets it to 1, and two later load-more calls ask for pages 2 and then 3.
     */
    private var page = 1

    /**
     * 显示弹窗
     */
    private fun showExitClubDialog(gid: String) {
        // Only the second action leaves the club, and exitClub is started before the dialog
        // closes; the first action just dismisses.
        QMUIDialog.MessageDialogBuilder(view.rxContext)
            .setTitle("提示")
            .setMessage("确认要退出俱乐部吗？")
            .addAction("不退出") { dialog, _ -> dialog.dismiss() }.addAction("我要退出")
            { dialog, _ ->
                exitClub(gid)
                dialog.dismiss()
            }
            .create()
            .show()
    }


    /**
     * Shown by joinClub when the club has no avatar; the upload action hands off to PictureUtils
     * to pick an image from this context.
     */
    fun showPostClubAvatarDialog() {
        QMUIDialog.MessageDialogBuilder(view.rxContext)
            .setTitle("提示")
            .setMessage("请上传一张您的真实头像哦~")
            .addAction("取消") { dialog, _ ->
                dialog.dismiss()
            }.addAction("立即上传")
            { dialog, _ ->
                PictureUtils.selectAvatarImage(view.rxContext)
                dialog.dismiss()
            }
            .create()
            .show()
    }


    // 俱乐部成员筛选页面
    private fun toFilterMemberActivity() {
        // Nothing opens when accountVerify returns false; the businessType extra tells the filter
        // screen which business it serves.
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val intent = Intent(view.rxContext, LessFilterActivity::class.java)
            intent.putExtra("businessType", "TuoDan")
            startActivity(intent)
        }
    }

    // 退出俱乐部
    private fun exitClub(gid: String) {
        // Stops before any request when the account check fails.
        if (!UserManager.getInstance().accountVerify(view.rxContext)) return
        model.abortClub(gid, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // A reply that parses to null is ignored; code is compared as the string "200",
                // and any other code only shows the server message.
                val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                bean?.let {
                    if (it.code == "200") {
                        // 更新UI页面
                        view.updateView(getMessage(3, ""))
                    } else {
                        ToastUtils.show(bean.msg)
                    }
                }
            }
        })
    }

    fun getClubInfo() {
        model.getClubInfo(object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // A "400" reply shows its message and leaves the screen through onBackPressed,
                // "200" passes the nested clubInfo to the view, and any other code only shows a
                // toast.
                val clubInfo = GsonKit.jsonToBean(result, YuebuClubInfo::class.java)
                clubInfo?.let {
                    when (it.code) {
                        "400" -> {
                            ToastUtils.show(clubInfo.msg)
                            view.rxContext.onBackPressed()
                        }
                        "200" -> {
                            view.updateView(getMessage(0, clubInfo.clubInfo))
                        }
                        else -> {
                            ToastUtils.show(clubInfo.msg)
                        }
                    }
                }
            }
        })
    }

    /**
     * 检查用户资料
     */
    fun checkUserProfile() {
        model.getUserDetails(object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // A "413" reply is not an error toast: its message goes to the view, so the view
                // decides how to prompt for the missing profile data.
                val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                bean?.let {
                    when (it.code) {
                        "413" -> {
                            view.updateView(getMessage(6, it.msg))
                        }
                        "200" -> {
                            view.updateView(getMessage(5, ""))
                        }
                        else -> {
                            ToastUtils.show(it.msg)
                        }
                    }
                }
            }
        })
    }

    fun postClubAvatar(avatarUrl: String) {
        model.updateClubAvatar(avatarUrl, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // A non-200 reply and a failed request both send 7, so the view is told to reset
                // after every outcome that is not a success.
                val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                bean?.let {
                    if (it.code == "200") {
                        view.updateView(getMessage(4, ""))
                    } else {
                        ToastUtils.show(it.msg)
                        view.updateView(getMessage(7, ""))
                    }
                }
            }

            override fun onError(e: ApiException) {
                super.onError(e)
                view.updateView(getMessage(7, ""))
            }
        })
    }

    // 俱乐部成员列表
    fun getClubMembers(gid: String, isRefresh: Boolean) {
        // The second test always holds when the first fails, so this acts as a plain if/else.
        if (isRefresh) {
            page = 1
        } else if (!isRefresh) {
            page++
        }
        model.getClubUserList(gid, page, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val bean = GsonKit.jsonToBean(result, UserBean::class.java)
                bean?.let {
                    // UserBean carries a numeric code, so it is compared with the Int 200 rather
                    // than a string.
                    if (it.code == 200) {
                        // The isRefresh captured by the callback chooses the message: true
                        // replaces the list (1), false appends a page (2).
                        if (isRefresh) {
                            view.updateView(getMessage(1, it.users))
                        } else {
                            view.updateView(getMessage(2, it.users))
                        }
                    } else {
                        ToastUtils.show(it.msg)
                    }
                }
            }
        })
    }

    private fun welcomeToyo(title: String, switchContent: String) {
        // The title and switch text are passed straight to WelcomeSettingActivity, which opens
        // only after accountVerify succeeds.
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val intent = Intent(view.rxContext, WelcomeSettingActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("switchContent", switchContent)
            startActivity(intent)
        }
    }

    // 俱乐部活动列表
    fun toClubActActivity(gid: String) {
        val intent = Intent(view.rxContext, ClubActActivity::class.java)
        // The extra_business_type of 1 is passed without further meaning in this code.
        intent.putExtra("gid", gid)
        intent.putExtra("extra_business_type", 1)
        startActivity(intent)
    }

    /**
     * 展示加入俱乐部弹窗
     */
    fun showJoinClubDialog(gid: String, clubAvatar: String, dialogTip: String) {
        // When clubAvatar equals the literal "clubAvatar", the confirm button reads 了解服务 instead
        // of 立即加入. Either way it runs joinClub 400 ms later on the main looper.
        QMUIDialog.MessageDialogBuilder(view.rxContext)
            .setTitle("提示")
            .setMessage(dialogTip)
            .addAction("取消") { dialog, _ ->
                dialog.dismiss()
            }.addAction(if (clubAvatar == "clubAvatar") "了解服务" else "立即加入")
            { dialog, _ ->
                // The next step opens after the dialog has gone.
                Handler(Looper.getMainLooper()).postDelayed({ joinClub(gid, clubAvatar) }, 400L)
                dialog.dismiss()
            }
            .create()
            .show()
    }

    private fun joinClub(gid: String, clubAvatar: String) {
        // Checked here as well as in showClubMenu, because the delayed call from
        // showJoinClubDialog reaches this method without any earlier check.
        if (!UserManager.getInstance().accountVerify(view.rxContext))
            return
        // TextUtils.isEmpty is true for null or "", so a club with no avatar gets the upload
        // prompt; any non-empty value, such as "clubAvatar", goes on to the service intro for this
        // gid.
        if (TextUtils.isEmpty(clubAvatar)) {
            showPostClubAvatarDialog()
        } else
            toServicePriceIntroActivity(gid)
    }

    // 套餐介绍
    private fun toServicePriceIntroActivity(gid: String) {
        val intent = Intent(view.rxContext, ServiceIntroActivity::class.java)
        intent.putExtra("extra_event_type", "tuodan_club_vip")
        intent.putExtra("extra_id", gid)
        startActivity(intent)
    }

    // 俱乐部成员页面
    fun toUserProfileActivity(uid: String) {
        val intent = Intent(view.rxContext, UserProfileActivity::class.java)
        intent.putExtra("extra_user_uid", uid)
        startActivity(intent)
    }

    // 俱乐部三点菜单
    fun showClubMenu(posView: View, clubInfo: ClubInfo) {
        // The popup is 140 dp wide, converted to pixels for this context.
        val popup = QMUIPopups.popup(view.rxContext, QMUIDisplayHelper.dp2px(view.rxContext, 140))
        val contentView =
            LayoutInflater.from(view.rxContext).inflate(R.layout.pop_yuebu_club_menu, null)

        val tvIntro = contentView.findViewById<TextView>(R.id.tvIntro)
        val tvWelcome = contentView.findViewById<TextView>(R.id.tvWelcome)
        val tvFilter = contentView.findViewById<TextView>(R.id.tvFilter)
        val tvJoinExit = contentView.findViewById<TextView>(R.id.tvJoinExit)
        // Only isJoin equal to 1 counts as joined; any other value shows the join label, and the
        // filter and join/exit handlers below test the same way.
        if (clubInfo.isJoin == 1)
            tvJoinExit.text = "退出俱乐部"
        else
            tvJoinExit.text = "加入俱乐部"

        // 俱乐部说明
        tvIntro.setOnClickListener {
            openWebPage("俱乐部说明", "http://oss.example/tuodan_club_intro.png")
            popup.dismiss()
        }
        // 欢迎约步
        tvWelcome.setOnClickListener {
            welcomeToyo("欢迎约步", "欢迎俱乐部成员一起约步")
            popup.dismiss()
        }
        // 选择俱乐部的人
        tvFilter.setOnClickListener {
            // Filtering is allowed only for members; others get a toast, and the popup closes in
            // both cases.
            if (clubInfo.isJoin == 1) {
                toFilterMemberActivity()
            } else {
                ToastUtils.show("加入俱乐部后才能筛选成员")
            }
            popup.dismiss()
        }
        // 加入或退出俱乐部
        tvJoinExit.setOnClickListener {
            // When the account check fails, nothing runs, but the popup is still dismissed below.
            if (UserManager.getInstance().accountVerify(view.rxContext)) {
                if (clubInfo.isJoin == 1) {
                    showExitClubDialog(clubInfo.gid)
                } else {
                    joinClub(clubInfo.gid, clubInfo.clubAvatar)
                }
            }
            popup.dismiss()
        }
        // The popup is anchored to posView and moves by 20 when it has to show near the bottom.
        popup.view(contentView).offsetYIfBottom(20).show(posView)
    }

    private fun openWebPage(title: String, url: String) {
        val intent = Intent(view.rxContext, WebPageActivity::class.java)
        // The URL goes under the key "extr_url", which WebPageActivity must read exactly as
        // spelled.
        intent.putExtra("extr_url", url)
        intent.putExtra("extra_title", title)
        startActivity(intent)
    }

    fun toActActivity(item: HomeItemBean) {
        // An actType of 0 opens OldActActivity, and any other value opens MainActActivity. Both
        // get the whole item as JSON under extra_event_url and are started directly from the
        // view's context.
        if (item.actType == 0) {
            // 旧的活动类型
            val intent = Intent(view.rxContext, OldActActivity::class.java)
            intent.putExtra("extra_event_url", GsonKit.objectToJson(item))
            view.rxContext.startActivity(intent)
        } else {
            // 新的活动类型
            val intent = Intent(view.rxContext, MainActActivity::class.java)
            intent.putExtra("extra_event_url", GsonKit.objectToJson(item))
            view.rxContext.startActivity(intent)
        }
    }
}
