/*
 * Drives the meet screens through CpModel. These cover the paged list of users who met the current
 * user, one user's profile, the accept or refuse reply, and the paged messages left for a user.
 * Each answer is parsed with GsonKit: on code "200" the data goes to the view, otherwise the
 * server's msg is toasted. The two lists keep separate page counters, so paging one leaves the
 * other alone. Sending a message needs the popup, because a successful send closes it and reloads
 * the messages from page 1.
 */
package com.umeng.pro

import android.content.Intent
import android.view.ViewGroup
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.function.old.meet.bean.LeaveMessageBean
import com.elsanex.toyo.function.old.meet.bean.MeetUserInfo
import com.elsanex.toyo.function.old.meet.bean.MeetUsersListInfo
import com.elsanex.toyo.function.old.meet.view.LeaveMessageActivity
import com.elsanex.toyo.function.old.meet.view.LeaveMessagePopup
import com.elsanex.toyo.function.old.meet.view.MeetUserInfoActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import razerdp.basepopup.BasePopupWindow

/**
 * "遇见"：遇见我的人、对方资料、接受或拒绝、给对方留言。
 * 回给 view 的消息：列表 1 第一页、2 后续页；资料 1；接受 2、拒绝 3
 */
class MeetPresenter(view: IView) : BasePresenter<CpModel>(view) {

    /**
     * Every request goes through model, so it is set before any method can run.
     */
    init {
        model = CpModel()
    }

    /**
     * Both counters start at 1 and go back to 1 only on a refresh.
     */
    private var meetPage = 1
    private var messagePage = 1

    fun loadMeetUsers(isRefresh: Boolean) {
        // A refresh asks for page 1 and any other call asks for the next one: after pages 1 and 2,
        // a load-more asks for 3. The counter moves before the request is sent, whatever the
        // answer.
        meetPage = if (isRefresh) 1 else meetPage + 1
        model.getMeeters(meetPage, object : EasyCallBack<String?>() {
                override fun onSuccess(result: String?) {
                    val bean = GsonKit.jsonToBean(result, MeetUsersListInfo::class.java)
                    if (bean?.code == "200") {
                        // A refresh is sent as 1 and a further page as 2. A missing list goes out
                        // empty, so on "200" the view gets a list.
                        view.updateView(getMessage(if (isRefresh) 1 else 2, bean.data?.list ?: emptyList()))
                    } else {
                        ToastUtils.show(bean?.msg)
                    }
                }
            })
    }

    fun openMeetUser(user: MeetUsersListInfo.UsersList.MeetUser) {
        val intent = Intent(view.rxContext, MeetUserInfoActivity::class.java)
        // The user's tuid travels under the extra_event_menu_id key.
        intent.putExtra("extra_event_menu_id", user.tuid)
        startActivity(intent)
    }

    fun loadUserInfo(userId: String) {
        model.getMeetUserInfo(userId, object : EasyCallBack<String?>() {
                override fun onSuccess(result: String?) {
                    val bean = GsonKit.jsonToBean(result, MeetUserInfo::class.java)
                    val user = bean?.data
                    // A "200" without data is toasted like a refusal, so the view gets 1 only with
                    // a user.
                    if (bean?.code == "200" && user != null) {
                        view.updateView(getMessage(1, user))
                    } else {
                        ToastUtils.show(bean?.msg)
                    }
                }
            })
    }

    /**
     * type "1" 接受（回 2），"2" 拒绝（回 3）
     */
    fun replyMeet(userId: String, status: String) {
        // The status is sent as given. Only "1" maps to message 2, so any other value, not just
        // "2", answers with 3.
        model.getMeetCp(userId, status, object : EasyCallBack<String?>() {
                override fun onSuccess(result: String?) {
                    val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                    if (bean?.code == "200") {
                        // The message number is the whole result; its payload is an empty string.
                        view.updateView(getMessage(if (status == "1") 2 else 3, ""))
                    } else {
                        ToastUtils.show(bean?.msg)
                    }
                }
            })
    }

    /**
     * 接受之后去给对方留言
     */
    fun onMeetAccepted(userId: String, userName: String) {
        val intent = Intent(view.rxContext, LeaveMessageActivity::class.java)
        // The user id uses the same extra_event_menu_id key as the profile screen, and the name
        // goes as extra_title.
        intent.putExtra("extra_event_menu_id", userId)
        intent.putExtra("extra_title", userName)
        startActivity(intent)
    }

    fun loadLeaveMessages(isRefresh: Boolean, userId: String) {
        // This follows the same paging rule as loadMeetUsers, with its own counter.
        messagePage = if (isRefresh) 1 else messagePage + 1
        model.getMeetRemarks(userId, messagePage, object : EasyCallBack<String?>() {
                override fun onSuccess(result: String?) {
                    val bean = GsonKit.jsonToBean(result, LeaveMessageBean::class.java)
                    if (bean?.code == "200") {
                        view.updateView(getMessage(if (isRefresh) 1 else 2, bean.data?.remarklistArray ?: emptyList()))
                    } else {
                        ToastUtils.show(bean?.msg)
                    }
                }
            })
    }

    /**
     * 弹出留言框；关掉时回调 onDismiss
     */
    fun showLeaveMessagePopup(userId: String, onDismiss: BasePopupWindow.OnDismissListener) {
        // The popup fills the screen in both directions.
        val popup = LeaveMessagePopup(view.rxContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The popup is given the user id and this presenter before it is shown.
        popup.bind(userId, this)
        popup.setOnDismissListener(onDismiss)
        popup.showPopupWindow()
    }

    /**
     * 给对方留言；发出后关掉留言框并刷新留言
     */
    fun sendComment(userId: String, content: String, popup: BasePopupWindow) {
        // An empty text is stopped here with a toast and no request, but a text of spaces passes.
        if (content.isEmpty()) {
            ToastUtils.show("请输入留言内容")
            return
        }
        model.sendMeetMessage(userId, content, object : EasyCallBack<String?>() {
                override fun onSuccess(result: String?) {
                    val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                    // The server's msg is toasted whatever the code, so a refusal is shown too.
                    ToastUtils.show(bean?.msg)
                    if (bean?.code == "200") {
                        // On "200" the popup closes first, then the messages reload from page 1,
                        // resetting messagePage.
                        popup.dismiss()
                        loadLeaveMessages(true, userId)
                    }
                }
            })
    }
}
