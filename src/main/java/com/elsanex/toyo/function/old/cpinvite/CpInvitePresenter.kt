/*
 * Drives the CP invite screens: it loads paged invite lists through InviteModel, turns clicks on a
 * list row's child views into screen starts or model calls, and shows the dialogs and popups those
 * flows need. Each list loader parses the JSON reply and, when its code is "200", hands the items
 * to the view through getMessage, where what 1 means a refresh and 2 means a load-more. The three
 * list loaders share one page counter. Click results are written back into the row's
 * InviteInfo.Invite, and then the adapter is notified, so the list redraws from that same object.
 */
package com.elsanex.toyo.function.old.cpinvite

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.netease.nim.uikit.api.NimUIKit
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.json.GsonKit
import org.json.JSONObject

/**
 * Description: cp邀请
 *
 */
class CpInvitePresenter(view: IView, parkId: String) :
    BasePresenter<InviteModel>(view) {

    /**
     * Park id sent with the invite requests and the intents. toPostActivity, showAddBtnPopup and
     * checkRelease take their own parkId parameter, which shadows this field inside those methods.
     */
    var parkId = parkId
    /**
     * Page counter shared by initInvite, initInviteList and initMyInvite. A refresh resets it to
     * 1, and any other call increments it before the request, so it already holds the requested
     * page when the callback runs.
     */
    private var page = 1

    init {
        // BasePresenter receives only the view, so the model is created here, before any method
        // can call it.
        model = InviteModel()
    }


    /**
     * Opens the invite posting screen for the given park.
     */
    fun toPostActivity(parkId: String) {
        val intent = Intent(view.rxContext, PostInviteActivity::class.java)
        intent.putExtra("park_id", parkId)
        startActivity(intent)
    }

    /**
     * Shown when the user is not yet a CP user. Cancel only closes the dialog, and confirm opens
     * UserProfileActivity before dismissing.
     */
    fun startToDetail() {
        QMUIDialog.MessageDialogBuilder(
            view.rxContext
        ).setTitle("温馨提示")
            .setMessage("需要完善个人资料，是否前往？" as CharSequence)
            .addAction("取消", DismissClickListener)
            .addAction("确定", QMUIDialogAction.ActionListener { dialog, index ->
                val intent = Intent(
                    view.rxContext,
                    UserProfileActivity::class.java
                )
                startActivity(intent)
                dialog.dismiss()
            })
            .create().show()
    }

    /**
     * Loads the park's invites page by page. For example, a refresh sends page 1, and the next two
     * load-more calls send pages 2 and 3.
     */
    fun initInvite(sex: String?, uptime: String, isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else if (!isRefresh) {
            page++
        }
        // sex must not be null, because the !! throws a NullPointerException otherwise. Replies
        // whose code is not "200" are dropped without any view update.
        model.fetchInvitations(parkId, page, sex!!, uptime, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val baseMessageBean =
                    GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                when (baseMessageBean.code) {
                    "200" -> {
                        val inviteDetailBean =
                            GsonKit.jsonToBean(t, InviteInfo::class.java)
                        // Message 1 replaces the list and message 2 appends to it. A null parse
                        // passes null items.
                        if (isRefresh) {
                            view.updateView(
                                getMessage(
                                    1,
                                    inviteDetailBean?.items
                                )
                            )
                        } else if (!isRefresh) {
                            view.updateView(
                                getMessage(
                                    2,
                                    inviteDetailBean?.items
                                )
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * Sends a click on a row's child view to its action. The whole method is gated on the CP-user
     * flag, so every child view is blocked until the profile is complete.
     */
    fun clickChild(child: View?, trendsAdapter: InviteTrendsAdapter, position: Int) {
        // If userInfo or cp_club_info is null, the safe call yields null, which is not "1", so the
        // profile dialog is shown.
        if (UserManager.instance.userInfo?.cp_club_info?.is_user != "1") {
            startToDetail()
            return
        }
        // A position with no item ends the click quietly.
        val cpListBean = trendsAdapter.getItem(position) ?: return
        when (child?.id) {
            R.id.tv_invited -> {
                // point 面板-邀请
                if (cpListBean.isOwner) {
                    val intent = Intent(view.rxContext, InviteInfoActivity::class.java)
                    intent.putExtra("park_id", parkId)
                    // point 帖子id
                    intent.putExtra("extra_event_menu_id", cpListBean.tid)
                    // point 类型
                    intent.putExtra("cp_invite_data_type", "invited_users")
                    startActivity(intent)
                } else if (!cpListBean.isOwner) {
                    // The type is chosen from the current state and later applied by
                    // InviteStatusCallBack. For example, isLiked true sends "2", and on success
                    // isLiked becomes false.
                    val type = if (cpListBean.isLiked) "2" else "1"
                    model.acceptInvite(
                        parkId,
                        cpListBean.tid,
                        cpListBean.cp_uid,
                        type,
                        InviteStatusCallBack(
                            type,
                            this,
                            child,
                            cpListBean,
                            trendsAdapter,
                            position
                        )
                    )
                }
            }
            R.id.iv_del -> {
                val userManager = UserManager.instance
                // showPopShield checks accountVerify again before it opens the popup.
                if (userManager.accountVerify(view.rxContext)) {
                    showPopShield(cpListBean, position)
                }
            }
            R.id.tv_talk -> {
                // The owner opens the list of chat users. Anyone else records the chat and opens
                // an IM session.
                if (cpListBean.isOwner) {
                    val intent = Intent(view.rxContext, InviteInfoActivity::class.java)
                    intent.putExtra("park_id", parkId)
                    // point 类型
                    intent.putExtra("cp_invite_data_type", "chat_users")
                    // point 帖子id
                    intent.putExtra("extra_event_menu_id", cpListBean.tid)
                    startActivity(intent)
                } else if (!cpListBean.isOwner) {
                    // The chat record is sent without waiting for its reply, so the session opens
                    // even if that request fails.
                    addInviteChat(cpListBean.tid, cpListBean.cp_uid)
                    // The IM account is the fixed prefix plus the user id. For example, cp_uid
                    // "42" gives "toyu_42".
                    val account = "toyu_" + cpListBean.cp_uid
                    NimUIKit.startP2PSession(view.rxContext, account)
                }
            }
            // point 删除邀请
            R.id.tv_del_invite -> model.closeInvite(
                parkId,
                cpListBean.tid,
                object : EasyCallBack<String>() {
                    override fun onSuccess(t: String) {
                        super.onSuccess(t)
                        val baseMessageBean =
                            GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                        if (baseMessageBean.code == "200") {
                            // The position was captured at click time. If the list changed before
                            // the reply, a different row is removed.
                            trendsAdapter.remove(position)
                        }
                        ToastUtils.show(baseMessageBean.msg)
                    }
                }
            )
            //point 刷新邀请
            R.id.tv_refresh -> {
                // Users without the invite VIP are sent to the intro screen instead of refreshing.
                if (!UserManager.instance.isInviteVip) {
                    val intent = Intent(child.context, CpInviteIntroActivity::class.java)
                    intent.putExtra("extra_title", "约步邀请")
                    intent.putExtra("extra_event_url", "http://oss.cdn.example/cp/cp_invite_details.png?")
                    child.context.startActivity(intent)
                    return
                }
                model.refreshInvite(
                    cpListBean.tid,
                    object : EasyCallBack<String>() {
                        override fun onSuccess(t: String) {
                            super.onSuccess(t)
                            val baseMessageBean =
                                GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                            if (baseMessageBean.code == "200") {
                                // The cached user info is marked as refreshed, and the whole list
                                // is redrawn so that every row reads the new flag.
                                UserManager.instance.userInfo?.inviteVipInfo?.is_refresh = "0"
                                trendsAdapter.notifyDataSetChanged()
                            }
                            ToastUtils.show(baseMessageBean.msg)
                        }

                    }
                )
            }
            // point 用户详情
            R.id.headIv -> {
                val userName = cpListBean.username
                //  point 用户id
                val userId = cpListBean.cp_uid
                // Only the user id reaches the profile screen.
                startOtherUser(userName, userId)
            }
            //point 播放视频
            R.id.rl_video -> {
                val intent = Intent(view.rxContext, VideoPlayActivity::class.java)
                intent.putExtra("extra_video_url", cpListBean.multimedia_video.nickname)
                intent.putExtra("extra_video_title", cpListBean.thumb)
                intent.putExtra("extra_video_image", cpListBean.multimedia_video.uid)
                startActivity(intent)
            }
        }
    }

    /**
     * userName is accepted but not put into the intent.
     */
    fun startOtherUser(userName: String, userId: String) {
        val intent = Intent(
            view.rxContext,
            UserProfileActivity::class.java
        )
        intent.putExtra("extra_user_uid", userId)
        startActivity(intent)
    }

    /**
     * Same paging as initInvite, but the endpoint url and the optional tid come from the caller,
     * and the rows are read from InviteListBean.list.
     */
    fun initInviteList(url: String, tid: String?, isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else if (!isRefresh) {
            page++
        }//跳舞地点id
        model.requestInviteUrl(parkId, url, tid, page, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val baseMessageBean =
                    GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                when (baseMessageBean.code) {
                    "200" -> {
                        val inviteListBean =
                            GsonKit.jsonToBean(t, InviteListBean::class.java)
                        if (isRefresh) {
                            view.updateView(
                                getMessage(
                                    1,
                                    inviteListBean?.list
                                )
                            )
                        } else if (!isRefresh) {
                            view.updateView(
                                getMessage(
                                    2,
                                    inviteListBean?.list
                                )
                            )
                        }

                    }
                }
            }
        })
    }

    //[通知帖子 删除回调]
    class DelInviteCallBack(private val back: SimBaseCallBack<String>) :
        EasyCallBack<String>() {
        /**
         * Does not call super.onSuccess. Only code "200" reaches the caller's callback, and any
         * other code shows the server message as a toast.
         */
        override fun onSuccess(t: String) {
            val responeBean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
            if ("200" == responeBean.code) {
                back.onSuccess()
            } else {
                ToastUtils.show(responeBean.msg)
            }
        }
    }


    /**
     * Opens a full-screen ShieldInvitePopup for this row after account verification. isFocusable
     * is set only after showPopupWindow.
     */
    private fun showPopShield(item: InviteInfo.Invite, position: Int) {
        val userManager = UserManager.instance
        if (userManager.accountVerify(view.rxContext)) {
            val shieldPopup = ShieldInvitePopup(view.rxContext, MATCH_PARENT, MATCH_PARENT)
            shieldPopup.setInfo(item, position)
            shieldPopup.showPopupWindow()
            shieldPopup.isFocusable = true
        }
    }

    /**
     * Anchors a popup 140dp wide to show, with two entries: post a personal invite, or read the
     * invite intro.
     */
    fun showAddBtnPopup(show: View, parkId: String, canPost: Boolean) {
        val popup = QMUIPopups.popup(view.rxContext, QMUIDisplayHelper.dp2px(view.rxContext, 140))
        val mParent =
            LayoutInflater.from(view.rxContext).inflate(R.layout.pop_cp_invite_case, null)
        val mTvPostPersonal = mParent.findViewById<TextView>(R.id.tv_post_invite_personal)
        val mTvIntro = mParent.findViewById<TextView>(R.id.tv_invite_intro)

        // point 发表个人邀请
        RxView.clicks(mTvPostPersonal).subscribe(object : Consumer<Any> {
            override fun accept(t: Any) {
                val userManager = UserManager.instance
                // A failed account check closes the popup.
                if (!userManager.accountVerify(view.rxContext)) {
                    popup.dismiss()
                    return
                }
                // A non-CP user gets the profile dialog, and the popup stays open because this
                // return skips dismiss.
                if (UserManager.instance.userInfo?.cp_club_info?.is_user != "1") {
                    startToDetail()
                    return
                }
                // canPost comes from the caller. When it is false, the user only gets the
                // once-a-day toast.
                if (canPost) {
                    toPostActivity(parkId)
                } else {
                    ToastUtils.show("约步邀请每天只能发布一次")
                }
                popup.dismiss()
            }
        })
        // point 约步邀请介绍
        RxView.clicks(mTvIntro).subscribe(object : Consumer<Any> {
            // The intro screen opens only after account verification, and the popup closes either
            // way.
            override fun accept(t: Any) {
                val userManager = UserManager.instance
                if (userManager.accountVerify(view.rxContext)) {
                    val intent =
                        Intent(view.rxContext, CpInviteIntroActivity::class.java)
                    intent.putExtra("extra_title", "约步邀请")
                    intent.putExtra("extra_event_url", "http://oss.cdn.example/cp/cp_invite_details.png?")
                    view.rxContext.startActivity(intent)
                }
                popup.dismiss()
            }
        })
        popup.view(mParent)
        popup.show(show)
    }

    /**
     * Deletes the invite by tid and cp_uid. DelInviteCallBack calls simBaseCallBack only on code
     * "200".
     */
    fun delInvite(cpListBean: InviteInfo.Invite, simBaseCallBack: SimBaseCallBack<String>) {
        model.deleteInvite(
            cpListBean.tid,
            cpListBean.cp_uid,
            DelInviteCallBack(simBaseCallBack)
        )
    }

    /**
     * Same paging and message numbers as initInvite, but for the current user's own invites, with
     * no park id.
     */
    fun initMyInvite(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else if (!isRefresh) {
            page++
        }
        model.fetchMyInvites(page, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val baseMessageBean =
                    GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                when (baseMessageBean.code) {
                    "200" -> {
                        val inviteDetailBean =
                            GsonKit.jsonToBean(t, InviteInfo::class.java)
                        if (isRefresh) {
                            view.updateView(
                                getMessage(
                                    1,
                                    inviteDetailBean?.items
                                )
                            )
                        } else if (!isRefresh) {
                            view.updateView(
                                getMessage(
                                    2,
                                    inviteDetailBean?.items
                                )
                            )
                        }
                    }
                }
            }
        })
    }




    /**
     * Applies the result of an accept or withdraw request to the row it came from.
     */
    class InviteStatusCallBack(
        private val status: String,
        val presenter: CpInvitePresenter,
        private val child: View?,
        private val cpListBean: InviteInfo.Invite,
        private val trendsAdapter: InviteTrendsAdapter,
        private val position: Int
    ) : EasyCallBack<String>() {
        //约步  去留邀请
        override fun onSuccess(t: String) {
            super.onSuccess(t)
            val responeBean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
            if ("200" == responeBean.code) {
                // status "1" marks the row as liked and any other value clears it. The row is
                // redrawn only on success, but the server message is shown either way.
                cpListBean.isLiked = status == "1"
                trendsAdapter.notifyItemChanged(position)
            }
            ToastUtils.show(responeBean.msg)

        }
    }

    /**
     * Records a chat with the poster of tid, using this presenter's parkId.
     */
    fun addInviteChat(tid: String, cpId: String) {
        model.chatInvite(parkId, tid, cpId, AddChatCallBack())
    }

    /**
     * Handles the reply to addInviteChat.
     */
    class AddChatCallBack : EasyCallBack<String>() {
        override fun onSuccess(t: String) {
            super.onSuccess(t)
            GsonKit.jsonToBean(t, BaseMessageBean::class.java).code
        }
    }

    /**
     * Stateless cancel handler, so this single object can serve every dialog.
     */
    object DismissClickListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Asks whether the user may publish in this park.
     */
    fun checkRelease(parkId: String) {
        model.checkRelease(parkId, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                // Parsed with JSONObject, so a missing or non-int field throws JSONException
                // instead of being skipped.
                val jsonO = JSONObject(t)
                if (jsonO.getString("code") == "200"){
                    // On code "200" the view receives message 10 carrying the isRelease int.
                    view.updateView(getMessage(10,jsonO.getInt("isRelease")))
                }
            }


        })
    }

}
