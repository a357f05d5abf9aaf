/*
 * Presenter for the yueban and ZhouBian screens. Most public methods either start an activity or
 * dialog, or send one TalentPartnerApi request. Each request's string reply is parsed by GsonKit
 * into a bean and reported to the attached IView through updateView(getMessage(code, data)) or a
 * toast. The numeric codes are set per screen, so one number means different things on different
 * views, and some callbacks cast the view to a concrete fragment or activity instead. The only
 * mutable shared state is page, which four list loaders reset on refresh and advance otherwise.
 * Media comments go out in two steps: upload, then comment.
 */
package com.umeng.pro

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.elsanex.toyo.R
import com.elsanex.toyo.common.HttpOssManager
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.BaseBean
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.common.view.UsersActivity
import com.elsanex.toyo.function.event.adapter.CommentAdapter
import com.elsanex.toyo.function.event.bean.NormalCommentsBean
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import com.elsanex.toyo.function.yueban.adapter.CommentReplyAdapter
import com.elsanex.toyo.function.yueban.adapter.ZhouBianCommentReplyAdapter
import com.elsanex.toyo.function.yueban.bean.ActionBean
import com.elsanex.toyo.function.yueban.bean.AuthorizedPositioningBean
import com.elsanex.toyo.function.yueban.bean.YuebanRecordListBean
import com.elsanex.toyo.function.yueban.bean.CommentDetailBean
import com.elsanex.toyo.function.yueban.bean.CommentReply
import com.elsanex.toyo.function.yueban.bean.CommentReplyBean
import com.elsanex.toyo.function.yueban.bean.EventBean
import com.elsanex.toyo.function.yueban.bean.UserBean
import com.elsanex.toyo.function.yueban.bean.WatchBean
import com.elsanex.toyo.function.yueban.bean.WordsBean
import com.elsanex.toyo.function.yueban.bean.YuebanActBean
import com.elsanex.toyo.function.yueban.bean.YuebanActDetailBean
import com.elsanex.toyo.function.yueban.bean.ZhouBianActBean
import com.elsanex.toyo.function.yueban.bean.ZhouBianActivityBean
import com.elsanex.toyo.function.yueban.bean.ZhouBianDetailBean
import com.elsanex.toyo.function.yueban.view.ApplyVMsgDialog
import com.elsanex.toyo.function.yueban.view.PostActActivity
import com.elsanex.toyo.function.yueban.view.SelectPlaceActivity
import com.elsanex.toyo.function.yueban.view.YueBanTalentActivity
import com.elsanex.toyo.function.yueban.view.YueBanTalentCommentReplyActivity
import com.elsanex.toyo.function.yueban.view.YueBanTalentFragment
import com.elsanex.toyo.function.yueban.view.YuebanDetailActivity
import com.elsanex.toyo.function.yueban.view.ZhouBianCommentReplyActivity
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.callback.EasyProgressCallBack
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.json.GsonKit
import razerdp.basepopup.BasePopupWindow
import com.zhouyou.http.exception.ApiException

class YuebanPresenter(view: IView) : BasePresenter<TalentPartnerApi>(view) {

    /**
     * Page counter shared by getActs, getCommentReplyList, getInformation and getReplyList. It
     * starts at 0, so a first non-refresh call asks for page 1. A load on any one of these lists
     * also moves the counter the others read.
     */
    private var page = 0
    /**
     * Holds the last dialog opened by showRewardDialogFragment, kept so that onDestroy can dismiss
     * it.
     */
    private var rewardDialogFragment: RewardDialogFragment? = null
    init {
        // Every network call goes through model, so it must be set before any method runs.
        model = TalentPartnerApi()
    }

    /**
     * The chosen place is delivered to rxContext's onActivityResult under requestCode, not to this
     * presenter.
     */
    fun toSelectPointActivity(requestCode: Int) {
        val intent = Intent(view.rxContext, SelectPlaceActivity::class.java)
        view.rxContext.startActivityForResult(intent, requestCode)
    }

    /**
     * Loads the card of user tuid. On "200" it posts code 1 with the user data. On "413" it toasts
     * the server message and finishes the screen, which requires the view to be a
     * YueBanTalentActivity or the cast throws. Other codes are ignored, and errors are only
     * printed.
     */
    fun getUserInfo(tuid: String) {
        model.getUserCard(tuid, object : EasyCallBack<String>(){
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                t?.let {
                    val userBean = GsonKit.jsonToBean(it, UserBean::class.java)
                    if (userBean.code == "200")
                    {
                        view.updateView(getMessage(1, userBean.data))
                    }else if (userBean.code == "413"){
                        ToastUtils.show(userBean.msg)
                        (view as YueBanTalentActivity).finish()
                    }
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                println("===================${e?.message}")
            }
        })
    }

    /**
     * Posts one page of the follow list as code 4 without checking the reply code. The page
     * argument shadows the shared page field, which stays untouched.
     */
    fun getWatchList(uid: String, page: Int) {
        model.getAttentionList(uid, page.toString(), object : EasyCallBack<String>(){
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                t?.let {
                    val watchBean = GsonKit.jsonToBean(it, WatchBean::class.java)
                    view.updateView(getMessage(4, watchBean.data))
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                println("===================${e?.message}")
            }
        })
    }

    /**
     * Any non-null reply makes the fragment update row position with mode 1, whatever the code
     * says, so the view must be a YueBanTalentFragment.
     */
    fun giveThumbOrCancel(commentId: String, position: Int) {
        model.likeTalentComment(commentId, object : EasyCallBack<String>(){
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                t?.let {
                    (view as YueBanTalentFragment).updateComment(1, position)
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                println("===================${e?.message}")
            }
        })
    }

    /**
     * Applies action actionType to activity tid. A non-"200" reply posts code 2 and toasts the
     * message. On success, action 0 posts 3, action 1 posts 4 and action 2 (sent by
     * showDelActDialog) posts 5; for example actionType 1 gives the view code 4. Any other action
     * type reports nothing on success.
     */
    fun operateAct(tid: String, actionType: Int) {
        model.operateEvent(tid, actionType, object : EasyCallBack<String>(){
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val baseBean = GsonKit.jsonToBean(result, BaseBean::class.java)
                // The early return leaves the action switch only for successful replies.
                baseBean?.let {
                    if (it.code != "200") {
                        view.updateView(getMessage(2,""))
                        ToastUtils.show(it.msg)
                        return
                    }
                    when (actionType) {
                        0 -> {
                            view.updateView(getMessage(3,""))
                        }
                        1 -> {
                            view.updateView(getMessage(4,""))
                        }
                        2 -> {//删除活动
                            view.updateView(getMessage(5,""))
                        }
                    }
                }
            }
        })
    }

    /**
     * Only the confirm action calls operateAct with action 2. The dialog then closes at once,
     * without waiting for the request's outcome.
     */
    fun showDelActDialog(tid: String) {
        QMUIDialog.MessageDialogBuilder(view.rxContext)
                .setTitle("提示")
                .setMessage("确定要删除该约步活动吗？")
                .addAction("取消", DismissClickListener)
                .addAction("确定") { dialog, _ ->
                    operateAct(tid, 2)
                    dialog.dismiss()
                }
                .create()
                .show()
    }

    /**
     * Hands the raw reply code to the view as code 2, so the view decides what a non-"200" code
     * means.
     */
    fun talentAttention(uid: String) {
        model.followTalent(uid, object : EasyCallBack<String>(){
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                t?.let {
                    val baseMessageBean = GsonKit.jsonToBean(it, BaseMessageBean::class.java)
                    view.updateView(getMessage(2, baseMessageBean.code))
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                println("===================${e?.message}")
            }
        })
    }

    /**
     * ACTION_CALL places the call straight away instead of opening the dialer, so on Android the
     * CALL_PHONE permission must already be granted.
     */
    fun toCallActivity(phone: String) {
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone"))
        startActivity(intent)
    }

    /**
     * Opens the member list of activity tid with business type 0.
     */
    fun toMemberActivity(tid: String) {
        val intent = Intent(view.rxContext, UsersActivity::class.java)
        intent.putExtra("extra_id", tid)
        intent.putExtra("extra_title", "活动成员列表")
        intent.putExtra("extra_business_type", 0)
        startActivity(intent)
    }

    /**
     * Used both by the reply button and by a tap on the comment text; see onClick.
     */
    fun toReply(commentId: String) {
        val intent = Intent(view.rxContext, ZhouBianCommentReplyActivity::class.java)
        intent.putExtra("extra_id", commentId)
        startActivity(intent)
    }

    fun toUserProfileActivity(userId: String) {
        val intent = Intent(view.rxContext, UserProfileActivity::class.java)
        intent.putExtra("extra_user_uid", userId)
        startActivity(intent)
    }

    fun toYueBanTalent(uid: String) {
        val intent = Intent(view.rxContext, YueBanTalentActivity::class.java)
        intent.putExtra("uid", uid)
        startActivity(intent)
    }

    /**
     * dismissAllowingStateLoss lets the reward dialog close even if the host has already saved its
     * state.
     */
    override fun onDestroy() {
        super.onDestroy()
        rewardDialogFragment?.dismissAllowingStateLoss()
    }

    /**
     * Loads activity tid. On "200" it posts the activity as code 1; any other code toasts and
     * posts code 2.
     */
    fun getActDetail(tid: String) {
        model.getEventDetail(tid, object : EasyCallBack<String>(){
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val yuebanActDetailBean = GsonKit.jsonToBean(result, YuebanActDetailBean::class.java)
                yuebanActDetailBean?.let {
                    if (it.code == "200") {
                        view.updateView(getMessage(1, it.act))
                    }else {
                        ToastUtils.show(it.msg)
                        view.updateView(getMessage(2, ""))
                    }
                }
            }
        })
    }

    /**
     * Posts one page of tuid's activities as code 1. The page argument is used instead of the
     * shared field.
     */
    fun getEventList(tuid: String, page: Int) {
        model.getTalentEventList(tuid, page.toString(), object : EasyCallBack<String>(){
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                t?.let {
                    val eventBean = GsonKit.jsonToBean(it, EventBean::class.java)
                    view.updateView(getMessage(1, eventBean.data))
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                println("===================${e?.message}")
            }
        })
    }

    /**
     * Posts the ZhouBian event details as code 0 without checking the reply code.
     */
    fun getZhouBianActivityDetail(eventId: String) {
        model.getPartnerEventInfo(eventId, object : EasyCallBack<String>(){
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                t?.let {
                    val zhouBianDetailBean = GsonKit.jsonToBean(it, ZhouBianDetailBean::class.java)
                    view.updateView(getMessage(0, zhouBianDetailBean.data))
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                println("===================${e?.message}")
            }
        })
    }

    /**
     * A null commentId sends no request. On "200" it posts the comment as code 0; other codes only
     * toast.
     */
    fun getCommentDetail(commentId: String?) {
        commentId?.let {
            model.getPartnerEventCommentDetail(it, object : EasyCallBack<String>(){
                override fun onSuccess(t: String) {
                    super.onSuccess(t)
                    val commentDetailBean = GsonKit.jsonToBean(t, CommentDetailBean::class.java)
                    if (commentDetailBean.code == "200") {
                        view.updateView(getMessage(0, commentDetailBean.data))
                    }else {
                        ToastUtils.show(commentDetailBean.msg)
                    }
                }
            })
        }
    }

    /**
     * On "200" the view is dismissed only when it is the ApplyVMsgDialog itself; any other view
     * just gets the toast.
     */
    fun applyV(content: String) {
        model.sendGroupMessage(content, object : EasyCallBack<String>(){
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                t?.let {
                    val baseMessageBean = GsonKit.jsonToBean(it, BaseMessageBean::class.java)
                    if (baseMessageBean.code == "200") {
                        ToastUtils.show("发送成功")
                        val fragment = view
                        if (fragment is ApplyVMsgDialog){
                            fragment.dismissAllowingStateLoss()
                        }
                    }
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                println("===================${e?.message}")
            }
        })
    }

    /**
     * onClick passes propType 2 for the reward button and 1 for the gift button. The new fragment
     * replaces the stored one, so onDestroy only dismisses the latest.
     */
    private fun showRewardDialogFragment(uid: String, nickname: String, propType: Int){
        val bundle = Bundle()
        bundle.putInt("prop_type", propType)
        bundle.putString("uid", uid)
        bundle.putString("nickname", nickname)
        rewardDialogFragment = RewardDialogFragment.newInstance(bundle)
        rewardDialogFragment?.show(view.rxContext.supportFragmentManager, "RewardDialogFragment")
    }

    /**
     * Sends tuid and type through getSquareList and posts the ActionBean data as code 2, with no
     * reply code check.
     */
    fun addFavort(tuid: String, type: Int) {
        model.getSquareList(tuid, type.toString(),object : EasyCallBack<String>(){
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                t?.let {
                    val actionBean = GsonKit.jsonToBean(it, ActionBean::class.java)
                    view.updateView(getMessage(2, actionBean.data))
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                println("===================${e?.message}")
            }
        })
    }

    /**
     * Same flow as getCommentDetail, but for talent comments and with no null check on commentId.
     */
    fun getZhouBianCommentDetail(commentId: String) {
        model.getTalentCommentDetail(commentId, object : EasyCallBack<String>(){
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val commentDetailBean = GsonKit.jsonToBean(t, CommentDetailBean::class.java)
                if (commentDetailBean.code == "200") {
                    view.updateView(getMessage(0, commentDetailBean.data))
                }else {
                    ToastUtils.show(commentDetailBean.msg)
                }
            }
        })
    }

    /**
     * On "200" it posts code 3 carrying the row position.
     */
    private fun praiseReply(reply: CommentReply, position: Int) {
        model.likeTalentReply(reply.reply_id, object : EasyCallBack<String>(){
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                if (GsonKit.jsonToBean(t, BaseMessageBean::class.java).code == "200") {
                    view.updateView(getMessage(3, position))
                }
            }
        })
    }

    /**
     * This overload, chosen by its single argument, submits content through approveEventContent.
     * On "200" it posts code 1; otherwise it posts code 2 and toasts. The overload taking an event
     * id and a page loads comments.
     */
    fun getCommentList(content: String) {
        model.approveEventContent(content, object : EasyCallBack<String>(){
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val baseMessageBean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)

                if (baseMessageBean?.code == "200") {
                    view.updateView(getMessage(1, ""))
                }else {
                    view.updateView(getMessage(2, ""))
                    ToastUtils.show(baseMessageBean.msg)
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                // Prints the whole exception instead of only its message.
                println("===================${e}")
            }
        })
    }

    /**
     * Posts one page of ZhouBian event comments as code 1, without checking the reply code.
     */
    fun getCommentList(eventId: String, page: Int) {
        model.getPartnerEventComments(eventId,page.toString(), object : EasyCallBack<String>(){
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                t?.let {
                    val normalCommentsBean = GsonKit.jsonToBean(it, NormalCommentsBean::class.java)
                    view.updateView(getMessage(1, normalCommentsBean.data))
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                println("===================${e?.message}")
            }
        })
    }

    fun changState(textView: TextView, messageId: String?) {
        // UnreadCountCallBack keeps textView, hides it and lowers the unread count once the reply
        // is "200".
        model.saveMessageStatus(messageId, UnreadCountCallBack(textView))
    }

    /**
     * Shields a talent item. On "200" the result depends on the view type: a YueBanTalentFragment
     * updates row position with mode 2, a YueBanTalentCommentReplyActivity gets code 4, and any
     * other view gets nothing.
     */
    fun shieldContent(tid: String, type: String, position: Int) {
        model.shieldTalentContent(tid, type, object : EasyCallBack<String>(){
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                t?.let {
                    if (GsonKit.jsonToBean(it, BaseMessageBean::class.java).code == "200") {
                        val fragment = view
                        if (fragment is YueBanTalentFragment){
                            fragment.updateComment(2, position)
                        }else if (fragment is YueBanTalentCommentReplyActivity){
                            view.updateView(getMessage(4, position))
                        }
                    }
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                println("===================${e?.message}")
            }
        })
    }

    /**
     * On "200" it posts code 4 with the row position.
     */
    fun shieldComment(tid: String, type: String, position: Int) {
        model.shieldPartnerContent(tid, type, object : EasyCallBack<String>(){
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                t?.let {
                    if (GsonKit.jsonToBean(it, BaseMessageBean::class.java).code == "200") {
                        view.updateView(getMessage(4, position))
                    }
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                println("===================${e?.message}")
            }
        })
    }

    /**
     * A refresh sets page to 1; otherwise page moves one forward before the request is sent. So
     * calls with true, false, false fetch pages 1, 2, 3. A non-"200" reply only toasts. Results go
     * out as code 1 on refresh and code 2 when appending.
     */
    fun getActs(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }else {
            page += 1
        }
        model.getMessageList(page, object : EasyCallBack<String>(){
            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val yueBanActBean = GsonKit.jsonToBean(t, ZhouBianActBean::class.java)
                yueBanActBean?.let {
                    if (it.code != "200") {
                        ToastUtils.show(it.msg)
                        return
                    }
                    if (isRefresh) {
                        view.updateView(getMessage(1, yueBanActBean.acts))
                    }else {
                        view.updateView(getMessage(2, yueBanActBean.acts))
                    }
                }
            }
        })
    }

    /**
     * Success posts code 0 without a code check. A network error still sends the view code 1 with
     * null.
     */
    fun getZhouBianActivityList(page: Int) {
        model.getPartnerEventList(page.toString(), object : EasyCallBack<String>(){
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                t?.let {
                    val zhouBianActivityBean = GsonKit.jsonToBean(it, ZhouBianActivityBean::class.java)
                    view.updateView(getMessage(0, zhouBianActivityBean.data))
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                println("===================${e?.message}")
                view.updateView(getMessage(1, null))
            }
        })
    }

    /**
     * The shared page moves even when commentId is null, although then no request is sent. Replies
     * are posted unchecked, as code 1 on refresh and code 2 on append.
     */
    fun getCommentReplyList(commentId: String?, isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }else {
            page += 1
        }
        commentId?.let {
            model.getPartnerEventReplies(it, page.toString(), object : EasyCallBack<String>(){
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    val commentReplyBean = GsonKit.jsonToBean(result, CommentReplyBean::class.java)
                    if (isRefresh) {
                        view.updateView(getMessage(1, commentReplyBean.data))
                    }else {
                        view.updateView(getMessage(2, commentReplyBean.data))
                    }
                }
            })
        }
    }

    fun postAct(
            tid: String?,
            title: String,
            intro: String,
            place: String,
            phone: String?,
            formattedStartTime: Long,
            formattedEndTime: Long,
            imgUrls: String
    ) {
        // tid is passed on as is, null included. On "200" it posts code 1; otherwise it toasts and
        // posts code 2.
        model.saveEvent(tid,title, intro, place, phone, formattedStartTime, formattedEndTime, imgUrls, object : EasyCallBack<String>(){
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val baseBean = GsonKit.jsonToBean(result, BaseBean::class.java)

                baseBean?.let {
                    if (it.code == "200") {
                        view.updateView(getMessage(1,""))
                    }else {
                        ToastUtils.show(it.msg)
                        view.updateView(getMessage(2,""))
                    }
                }
            }
        })
    }

    /**
     * Loads list businessType using the shared page. The bean type follows businessType: 0 reads
     * YuebanActBean and posts 1 or 2, 1 reads ZhouBianActBean and posts 5 or 6, and 2 reads the
     * common UserBean and posts 3 or 4. The lower number is used on refresh; for example
     * businessType 1 with isRefresh false posts code 6. Other types post nothing.
     */
    fun getInformation(
            businessType: Int,
            isRefresh: Boolean
    ) {
        if (isRefresh) {
            page = 1
        }else {
            page += 1
        }
        model.getEventListByType(businessType, page, object : EasyCallBack<String>(){
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                when (businessType) {
                    2 -> {
                        // Written with its full name because the yueban UserBean is the one
                        // imported.
                        val userBean = GsonKit.jsonToBean(result, com.elsanex.toyo.common.bean.UserBean::class.java)

                        userBean?.let {
                            if (isRefresh) {
                                view.updateView(getMessage(3,userBean.users))
                            }else {
                                view.updateView(getMessage(4,userBean.users))
                            }
                        }
                    }
                    0 -> {
                        val yueBanActBean = GsonKit.jsonToBean(result, YuebanActBean::class.java)
                        yueBanActBean?.let {
                            if (isRefresh) {
                                view.updateView(getMessage(1,yueBanActBean.acts))
                            }else {
                                view.updateView(getMessage(2,yueBanActBean.acts))
                            }
                        }
                    }
                    1 -> {
                        val zhouBianActBean = GsonKit.jsonToBean(result, ZhouBianActBean::class.java)
                        zhouBianActBean?.let {
                            if (isRefresh) {
                                view.updateView(getMessage(5,zhouBianActBean.acts))
                            }else {
                                view.updateView(getMessage(6,zhouBianActBean.acts))
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Works only when accountVerify accepts the account. It opens a report popup for comment pos,
     * tagged "event_comm". The !! throws if the adapter has no item at pos.
     */
    fun onLongClick(posView: View, normalCommentAdapter: CommentAdapter, pos: Int) {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val popup = CommentReportPopup(view.rxContext, -1, -1)
            popup.setData(normalCommentAdapter.getItem(pos)!!, pos, "event_comm")
            popup.showPopupWindow()
            popup.isFocusable = true
        }
    }

    /**
     * Returns one path per selected item, in the same order.
     */
    fun getImgFilePaths(selectedImgs: List<LocalMedia>): ArrayList<String> {
        val imgPaths = ArrayList<String>()
        // The compressed copy when there is one, else the file path PictureSelector resolved.
        selectedImgs.forEach {
            imgPaths.add(
                when {
                    // For example, an item marked compressed but with an empty compressPath falls
                    // through to androidQToPath, then realPath, then path.
                    it.isCompressed && !it.compressPath.isNullOrEmpty() -> it.compressPath
                    !it.androidQToPath.isNullOrEmpty() -> it.androidQToPath
                    !it.realPath.isNullOrEmpty() -> it.realPath
                    else -> it.path
                }
            )
        }

        return imgPaths
    }

    /**
     * Works only when accountVerify accepts the account. It is shared by the comment list and the
     * reply list, and both get code 3 with the row position on "200".
     */
    private fun praiseZhouBian(position: Int, commentId: String) {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            model.likePartnerEventComment(commentId, object : EasyCallBack<String>(){
                override fun onSuccess(t: String) {
                    super.onSuccess(t)
                    val baseMessageBean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                    if (baseMessageBean.code == "200") {
                        view.updateView(getMessage(3, position))
                    }else {
                        ToastUtils.show(baseMessageBean.msg)
                    }
                }
            })
        }
    }

    /**
     * Returns early if accountVerify fails. Omitted fields are sent as empty strings and tid may
     * be null. startTime and endTime go out under the keys "formattedStartTime" and
     * "formattedEndTime".
     */
    fun toPostActActivity(
        tid: String?,
        title: String = "",
        intro: String = "",
        place: String = "",
        startTime: String = "",
        endTime: String = "",
        phone: String = ""
    ) {
        if (!UserManager.getInstance().accountVerify(view.rxContext)) return
        val intent = Intent(view.rxContext, PostActActivity::class.java)
        intent.putExtra("tid", tid)
        intent.putExtra("title", title)
        intent.putExtra("intro", intro)
        intent.putExtra("place", place)
        intent.putExtra("formattedStartTime", startTime)
        intent.putExtra("formattedEndTime", endTime)
        intent.putExtra("phone", phone)
        startActivity(intent)
    }

    /**
     * tid, isMyAct and isApplied are passed to the detail screen as extras with those same key
     * names.
     */
    fun toYuebanDetailActivity(
            tid: String,
            isMyAct: Boolean,
            isApplied: Boolean
    ) {
        val intent = Intent(view.rxContext, YuebanDetailActivity::class.java)
        intent.putExtra("tid", tid)
        intent.putExtra("isMyAct", isMyAct)
        intent.putExtra("isApplied", isApplied)
        startActivity(intent)
    }

    /**
     * Posts one page of talent comments of the given type as code 3, unchecked. Here too the page
     * argument shadows the field.
     */
    fun getWordsList(tuid: String, type: Int, page: Int) {
        model.getTalentCommentList(tuid, type.toString(), page.toString(), object : EasyCallBack<String>(){
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                t?.let {
                    val wordsBean = GsonKit.jsonToBean(it, WordsBean::class.java)
                    view.updateView(getMessage(3, wordsBean.data))
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                println("===================${e?.message}")
            }
        })
    }

    fun postMoment(reqMap: HashMap<String, String>) {
        model.postTalentComment(reqMap, object : EasyCallBack<String>(){
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val baseMessageBean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)

                // The destructuring takes the bean's first two components as code and msg.
                val (code, msg) = baseMessageBean
                // On "200" it posts code 1. Other codes, and network errors below, post code 2
                // with a toast, so the view gets an answer either way.
                if ("200" == code) {
                    view.updateView(getMessage(1, ""))
                }else {
                    view.updateView(getMessage(2, ""))
                    ToastUtils.show(msg)
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                view.updateView(getMessage(2, ""))
                // A null exception or a null message shows an empty toast.
                ToastUtils.show(e?.message ?: "")
            }
        })
    }

    /**
     * On "200" the YueBanTalentFragment view updates row position with mode 2, the same mode that
     * shieldContent uses.
     */
    fun delComment(commentId: String, position: Int) {
        model.deleteTalentComment(commentId, object : EasyCallBack<String>(){
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                t?.let {
                    val baseMessageBean = GsonKit.jsonToBean(it, BaseMessageBean::class.java)
                    if (baseMessageBean.code == "200") {
                        (view as YueBanTalentFragment).updateComment(2, position)
                    }
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                println("===================${e?.message}")
            }
        })
    }

    /**
     * Pages the same way as getActs. Results are posted unchecked, as code 1 on refresh and code 2
     * on append. commitCommentReply calls this with refresh true after a reply is sent.
     */
    fun getReplyList(commentId: String, isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        }else {
            page += 1
        }
        model.getTalentReplyList(commentId, page.toString(), object : EasyCallBack<String>(){
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val commentReplyBean = GsonKit.jsonToBean(result, CommentReplyBean::class.java)
                if (isRefresh) {
                    view.updateView(getMessage(1, commentReplyBean.data))
                }else {
                    view.updateView(getMessage(2, commentReplyBean.data))
                }
            }
        })
    }

    fun showCommentReply(
        commentId: String,
        pid: String
        , onDismissListener: BasePopupWindow.OnDismissListener
    ) {
        // The popup is shown first and only then given the comment id, this presenter, pid and the
        // dismiss listener.
        val commentReplyPopup = YueBanTalentCommentReplyPopup(view.rxContext, -1, -1)
        commentReplyPopup.showPopupWindow()
        commentReplyPopup.setCommentIdAndPresenter(commentId, this)
        commentReplyPopup.setPid(pid)
        commentReplyPopup.setOnDismissListener(onDismissListener)
        commentReplyPopup.isFocusable = true
    }

    /**
     * On success the popup is dismissed and the replies reload from page 1, which resets the shared
     * page counter.
     */
    fun commitCommentReply(
            commentId: String,
            content: String,
            yueBanTalentCommentReplyPopup: YueBanTalentCommentReplyPopup,
            pid: String
    ) {
        model.replyToTalentComment(commentId, content, pid, object : EasyCallBack<String>(){

            override fun onSuccess(t: String) {
                super.onSuccess(t)
                val baseMessageBean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                if (baseMessageBean.code == "200") {
                    yueBanTalentCommentReplyPopup.dismiss()
                    getReplyList(commentId, true)
                }else {
                    ToastUtils.show(baseMessageBean.msg)
                }
            }
        })
    }

    /**
     * The parameter view is the clicked View and shadows the presenter's view inside this method.
     * Ids other than the three listed are ignored.
     */
    fun onClickReply(view: View, adapter: CommentReplyAdapter, position: Int) {
        // The cast assumes every row of this adapter is a CommentReply.
        val reply = adapter.data[position] as CommentReply
        when(view.id) {
            R.id.iv_praise -> {
                praiseReply(reply, position)
            }
            R.id.new_img -> {
                toUserProfileActivity(reply.uid)
            }
            R.id.tv_del -> {
                delCommentReply(reply, position)
            }
        }
    }

    /**
     * On "200" it posts code 4 with the row position.
     */
    private fun delCommentReply(reply: CommentReply, position: Int) {
        model.deleteTalentReply(reply.reply_id, object : EasyCallBack<String>(){
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                t?.let {
                    if (GsonKit.jsonToBean(it, BaseMessageBean::class.java).code == "200") {
                        view.updateView(getMessage(4, position))
                    }
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                println("===================${e?.message}")
            }
        })
    }

    /**
     * On "200" the YueBanTalentFragment view runs updateAction with mode 1 on position; any other
     * code toasts.
     */
    fun favorComment(tid: String, type: String, position: Int) {
        model.likeSquareComment(tid, type, object : EasyCallBack<String>(){
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val baseMessageBean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                if (baseMessageBean.code == "200") {
                    (view as YueBanTalentFragment).updateAction(1, position)
                }else {
                    ToastUtils.show(baseMessageBean.msg)
                }
            }
        })
    }

    /**
     * Posts a ZhouBian comment. With mediaType null, the comment goes out at once with empty media
     * fields. Otherwise mediaPath is uploaded first, and the upload result fills the image field
     * for TYPE_IMAGE or the video field for TYPE_VIDEO. With any other type the upload still runs
     * but no comment is posted. Success posts code 99 with the server message.
     */
    fun commitZhouBianComment(mediaType: Int?, content: String, eventId: String, pid: String, mediaPath: String) {
        // One callback serves both the direct path and the path after the upload.
        val callBack = object : EasyCallBack<String>() {
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                t?.let {
                    val baseMessageBean = GsonKit.jsonToBean(it, BaseMessageBean::class.java)
                    if (baseMessageBean.code == "200") {
                        view.updateView(getMessage(99, baseMessageBean.msg))
                    }
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                println("===================${e?.message}")
            }
        }
        if (mediaType == null) {
            model.postPartnerEventComment(content, eventId, pid, "","", callBack)
        }else {
            // Receives the upload result string and passes it straight into the comment request.
            val oneCallBack = object : SimBaseCallBack<String>() {
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    when(mediaType) {
                        CommentDialogFragment.TYPE_IMAGE -> {
                            model.postPartnerEventComment(content, eventId, pid, result,"", callBack)
                        }
                        CommentDialogFragment.TYPE_VIDEO -> {
                            model.postPartnerEventComment(content, eventId, pid, "", result, callBack)
                        }
                    }
                }
            }
            HttpOssManager.uploadFile(view.rxContext, mediaPath, oneCallBack)
        }
    }

    /**
     * Handles clicks on a comment row. The !! throws when adapter is null or has no item at
     * position, before any id is checked.
     */
    fun onClick(clickView: View?, adapter: CommentAdapter?, position: Int) {
        val item = adapter?.getItem(position)!!
        when(clickView?.id) {
            R.id.toReply
            , R.id.new_content -> {
                toReply(item.comment_id)
            }
            R.id.tv_del ->{
                deleteComment(position, item.comment_id)
            }
            R.id.new_img -> {
                toUserProfileActivity(adapter.data[position].uid)
            }
            R.id.iv_praise -> {
                praiseZhouBian(position, item.comment_id)
            }
            R.id.ibReward -> {
                showRewardDialogFragment(item.uid, item.username, 2)
            }
            R.id.ibSendGift -> {
                showRewardDialogFragment(item.uid, item.username, 1)
            }
            // This image id comes from the base library's R. Code 100 carries the tapped view as
            // obj and the comment's image info as json.
            me.valmetor.base.R.id.ivImage -> {
                var baseMessage = getMessage(100, clickView)
                baseMessage.obj = clickView
                baseMessage.json = item.imgInfo.img
                view.updateView(baseMessage)
            }
            R.id.ivVideo -> {
                toVideoPlayActivity(item.videoInfo.videoUrl, item.videoInfo.videoImg)
            }
        }
    }

    /**
     * Works only when accountVerify accepts the account. Unlike the other requests, it uses an
     * EasyProgressCallBack given a dialog from EasyHttpUtils. On "200" it posts code 4 with
     * position; otherwise it toasts.
     */
    private fun deleteComment(position: Int, commentId: String) {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            model.deletePartnerEventComment(commentId, object : EasyProgressCallBack<String>(EasyHttpUtils.getProgressDialog(view.rxContext)) {
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    val baseMessageBean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                    if (baseMessageBean.code == "200") {
                        view.updateView(getMessage(4, position))
                    }else {
                        ToastUtils.show(baseMessageBean.msg)
                    }
                }
            })
        }
    }

    /**
     * Starts the activity directly from rxContext instead of through the presenter's
     * startActivity.
     */
    private fun toVideoPlayActivity(videoUrl: String, videoImg: String) {
        val intent = Intent(view.rxContext, VideoPlayActivity::class.java)
        intent.putExtra("extra_video_url", videoUrl)
        intent.putExtra("extra_video_image", videoImg)
        view.rxContext.startActivity(intent)
    }

    /**
     * Here too view is the clicked View. The row is cast to CommentReply only for uid. Praise and
     * delete reuse the ZhouBian comment flows with the row's comment_id, so replies post codes 3
     * and 4 just as comments do.
     */
    fun onClickZhouBianReply(view: View, adapter: ZhouBianCommentReplyAdapter, position: Int) {
        val reply = adapter.data[position] as CommentReply
        when(view.id) {
            R.id.iv_praise -> {
                praiseZhouBian(position, (adapter.data[position]).comment_id)
            }
            R.id.new_img -> {
                toUserProfileActivity(reply.uid)
            }
            R.id.tv_del -> {
                deleteComment(position, adapter.data[position].comment_id)
            }
        }
    }

    /**
     * On "200" it posts code 0 with the data. A non-"200" reply and a network error both post code
     * 1 with null.
     */
    fun getMineZhouBian(page: Int) {
        model.getMyPartnerApplies(page.toString(), object : EasyCallBack<String>(){
            override fun onSuccess(t: String?) {
                super.onSuccess(t)
                t?.let {
                    val zhouBianActivityBean = GsonKit.jsonToBean(it, ZhouBianActivityBean::class.java)
                    if (zhouBianActivityBean.code == "200") {
                        view.updateView(getMessage(0, zhouBianActivityBean.data))
                    } else {
                        view.updateView(getMessage(1, null))
                    }
                }
            }

            override fun onError(e: ApiException?) {
                super.onError(e)
                println("===================${e?.message}")
                view.updateView(getMessage(1, null))
            }
        })
    }

    /**
     * Files a companion record with the other party, the place and the time (seconds). Success
     * closes the form.
     */
    fun commitRecord(otherUid: String?, place: String, time: String?, bizType: String) {
        model.addYuebanRecord(otherUid, place, time, bizType, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // A null bean ends the callback silently. Any parsed reply shows its message, and
                // only "200" also finishes the host activity.
                val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java) ?: return
                ToastUtils.show(bean.msg)
                if (bean.code == "200") {
                    view.rxContext.finish()
                }
            }
        })
    }

    /** One page of the user's companion records, as message 1. */
    fun loadRecords(page: Int) {
        model.getYuebanRecords(page, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val bean = GsonKit.jsonToBean(result, YuebanRecordListBean::class.java) ?: return
                if (bean.code == "200") {
                    // After getMessage builds the message, its what field is replaced by the
                    // requested page, so page 3 arrives with what set to 3.
                    view.updateView(getMessage(1, bean.data).apply { what = page })
                } else {
                    ToastUtils.show(bean.msg)
                }
            }
        })
    }

    /**
     * Turns the location authorization of companion hikes on or off; the new state is posted on
     * "yueban_location_authorized" (true when on).
     */
    fun toggleAuthorization() {
        model.switchRecordPosition(object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // A null bean ends the callback without a toast.
                val bean = GsonKit.jsonToBean(result, AuthorizedPositioningBean::class.java) ?: return
                // Here code is compared as a number, unlike the string "200" checks elsewhere.
                if (bean.code == 200) {
                    // Only status 1 counts as on; any other value is treated as off.
                    val on = bean.data.status == 1
                    com.elsanex.toyo.function.yueban.YuebanLocationAuth.set(on)
                    ToastUtils.show(if (on) "已开启授权定位" else "已关闭授权定位")
                    org.simple.eventbus.EventBus.getDefault().post(on, "yueban_location_authorized")
                } else {
                    ToastUtils.show(bean.msg)
                }
            }
        })
    }
}
