/*
 * Drives a moment feed, moment detail, comment list and message list. Each public method either
 * opens an activity or popup, or sends one request through the SquareApiModel set in init. When
 * the reply parses with code "200", the result goes to the view as a message from getMessage,
 * whose first argument tags the kind of update. Failures mostly show the server's msg as a toast,
 * but some loaders stay silent. Three list loaders share one page counter, so pages must be
 * requested in order and a refresh in one list restarts the others. The pid field holds the parent
 * id that commitComment sends.
 */
package com.umeng.pro

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.common.view.PostMomentActivity
import com.elsanex.toyo.common.view.ReportPopup
import com.elsanex.toyo.function.main.main.bean.CommunityInfo
import com.elsanex.toyo.function.main.squre.adapter.CommentAdapter
import com.elsanex.toyo.function.main.squre.adapter.MomentAdapter
import com.elsanex.toyo.function.main.squre.bean.MomentBean
import com.elsanex.toyo.function.main.squre.bean.MomentMessageBean
import com.elsanex.toyo.function.main.squre.bean.TrendsInfoBean
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.function.person.bean.CommentInfoBean
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.sport.pop.MomentCasePopup
import com.elsanex.toyo.function.sport.pop.MomentMorePopup
import com.elsanex.toyo.function.sport.view.moment.MomentMsgActivity
import com.elsanex.toyo.function.sport.view.moment.SportMomentDetailActivity
import com.elsanex.toyo.function.videoplay.VideoPlayActivity
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.json.EmptyUtils
import me.valmetor.base.tools.json.GsonKit

class MomentPresenter2(view: IView) : BasePresenter<SquareApiModel>(view) {

    /**
     * Parent comment id sent by commitComment. It is "0" until setPid or setCommentPid changes it,
     * and a commit does not reset it, so later comments keep the same parent.
     */
    private var pid: String = "0"
    /**
     * Kept so onDestroy can dismiss the last reward dialog; each showRewardDialogFragment call
     * replaces it.
     */
    private var rewardDialogFragment: RewardDialogFragment? = null
    /**
     * One counter shared by getMoments, getMomentComment and getMomentMsg. A refresh sets it to 1
     * and every other call adds 1 before the request, so refresh, next, next asks for pages 1, 2
     * and 3.
     */
    private var page = 1

    /**
     * Overrides the parent comment id that the following commitComment calls send.
     */
    fun setPid(pid: String) {
        this.pid = pid
    }

    /**
     * Creates the model that every request method below uses.
     */
    init {
        model = SquareApiModel()
    }

    /**
     * 个人主页
     *
     * @param userId 用户Id
     */
    fun toPersonHomeInfoActivity(userId: String) {
        // Passes the user id under "extra_user_uid", the same extra that toUserProfileActivity
        // sets.
        val intent = Intent(view.rxContext, UserProfileActivity::class.java)
        intent.putExtra("extra_user_uid", userId)
        startActivity(intent)
    }

    /**
     * 发布瞬间
     */
    fun toPostMomentActivity(cid: String) {
        // Does nothing unless accountVerify passes; the moment id is passed as "extra_id" together
        // with businessType 3.
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val intent = Intent(view.rxContext, PostMomentActivity::class.java)
            intent.putExtra("businessType", 3)
            intent.putExtra("extra_id", cid)
            startActivity(intent)
        }
    }

    fun toUserProfileActivity(uid: String) {
        val intent = Intent(view.rxContext, UserProfileActivity::class.java)
        intent.putExtra("extra_user_uid", uid)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing with state loss allowed keeps this call from failing after the activity's
        // state has been saved.
        rewardDialogFragment?.dismissAllowingStateLoss()
    }


    //获取瞬间详情
    fun getMomentDetail(tid: String) {
        // The reply is parsed twice, first as BaseMessageBean to read code and msg and then as
        // TrendsInfoBean for the data. A "200" reply with null data updates nothing.
        model.getSquareDetail(tid, object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val base = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (base?.code == "200") {
                    val bean = GsonKit.jsonToBean(s, TrendsInfoBean::class.java)
                    if (bean.data != null) {
                        view.updateView(getMessage(9, bean.data))
                    }
                } else {
                    ToastUtils.show(base?.msg)
                }
            }
        })
    }

    /**
     * 跳转到未读消息
     */
    fun toMomentMsgActivity() {
        // Gated on accountVerify, like the other navigation methods.
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val intent = Intent(view.rxContext, MomentMsgActivity::class.java)
            startActivity(intent)
        }
    }

    //屏蔽动态
    fun dislike2(tid: String, simBaseCallBack: SimBaseCallBack<Boolean>) {
        // Shields a thread by its id; DislikeCallBack handles the reply together with the caller's
        // callback.
        model.setShield("thread", tid, DislikeCallBack(simBaseCallBack))
    }

    /**
     * 获取瞬间列表
     */
    fun getMoments(cid: String, businessType: Int, lastMomentId: String, isRefresh: Boolean) {
        // A refresh restarts at page 1; otherwise the shared counter advances first, so page 2
        // becomes 3 on the next load.
        if (isRefresh) {
            page = 1
        } else if (isRefresh.not()) {
            page += 1
        }
        // lastMomentId is sent along with the page number.
        model.getSquareList(
            cid,
            businessType,
            lastMomentId,
            page,
            object : EasyCallBack<String>() {
                override fun onSuccess(s: String) {
                    super.onSuccess(s)
                    val base = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                    if (base.code == "200") {
                        val bean = GsonKit.jsonToBean(s, MomentBean::class.java)
                        // Code 1 marks refreshed data and code 2 a later page. isRefresh is the
                        // value captured when the request was made.
                        if (isRefresh) {
                            view.updateView(getMessage(1, bean.data))
                        } else if (isRefresh.not()) {
                            view.updateView(getMessage(2, bean.data))
                        }
                    } else {
                        ToastUtils.show(base.msg)
                    }
                }
            }
        )
    }


    fun getCommunityState() {
        // A null reply string skips everything inside let.
        model?.getCommunityInfo(object : EasyCallBack<String>() {
            override fun onSuccess(s: String?) {
                super.onSuccess(s)
                s?.let {
                    // A reply that does not parse as CommunityInfo is parsed again as
                    // BaseMessageBean only to toast its msg. Because let is inline, the return
                    // leaves onSuccess.
                    val communityInfo = GsonKit.jsonToBean(s, CommunityInfo::class.java)
                    if (communityInfo == null) {
                        val baseMessageBean = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                        ToastUtils.show(baseMessageBean?.msg)
                        return
                    }
                    // Any code other than "200" ends silently.
                    if (communityInfo.code == "200") {
                        view.updateView(getMessage(1, communityInfo.data))
                    }
                }

            }
        })
    }

    /**
     * 点击条目
     *
     * @param view
     * @param position 条目位置
     */
    fun clickChild(view: View, adapter: MomentAdapter, position: Int) {
        // The account check runs first, using the application context rather than the view's. A
        // null item ends the click.
        if (UserManager.getInstance().accountVerify(Utils.getApp()).not()) {
            return
        }
        val item = adapter.getItem(position) ?: return
        // The parameter view is the clicked widget, so this.view is written where the presenter's
        // view is needed. Any id not listed opens the moment detail.
        when (view.id) {
            R.id.headIv -> {
                toPersonHomeInfoActivity(item.user.id)
            }
            R.id.ivMore -> {
                showPopMore(item, position)
            }
            R.id.rl_video -> {
                val intent = Intent(this.view.rxContext, VideoPlayActivity::class.java)
                intent.putExtra("extra_video_url", item.videoUrl)
                intent.putExtra("extra_video_title", item.content)
                intent.putExtra("extra_video_image", item.videoImgUrl)
                startActivity(intent)
            }
            R.id.iv_is_like -> {
                // userIsLike "0" adds a like and any other value removes it. Feed items send type
                // "1", while clickCommentChild sends "2".
                if (item.userIsLike == "0") {
                    addFavort(view, position, item.id, "1")
                } else {
                    deleteFavort(view, position, item.id, "1")
                }
            }
            R.id.ibReward -> {
                // The reward button passes prop type 2 and the gift button prop type 1 to the same
                // dialog.
                showRewardDialogFragment(item.user.id, item.user.name, 2)
            }
            R.id.ibSendGift -> {
                showRewardDialogFragment(item.user.id, item.user.name, 1)
            }
            else -> {
                toMomentDetailActivity(item)
            }
        }
    }

    /**
     * The new fragment replaces the stored reference before it is shown on the activity's
     * supportFragmentManager.
     */
    private fun showRewardDialogFragment(uid: String, nickname: String, propType: Int) {
        val bundle = Bundle().apply {
            putInt("prop_type", propType)
            putString("uid", uid)
            putString("nickname", nickname)
        }
        rewardDialogFragment = RewardDialogFragment.newInstance(bundle)

        view.rxContext.let { fragActivity ->
            rewardDialogFragment?.show(fragActivity.supportFragmentManager, "RewardDialogFragment")
        }
    }


    /**
     * 弹出更多菜单
     *
     * @param item
     */
    private fun showPopMore(item: CircleItem, position: Int) {
        // Shows only for a verified account. The popup gets this presenter, the item and its
        // position, so its actions can call back into this presenter.
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val collectPopup = MomentMorePopup(
                view.rxContext,
                this, item, position, item.content, true
            )
            collectPopup.showPopupWindow()
            collectPopup.isFocusable = true
        }
    }

    /** Follows the moment's author, or unfollows when already followed (Attention/Attention toggles). */
    fun toggleFollow(uid: String) {
        // Uses a fresh UserModel3 instead of the presenter's model, and reads the reply as a raw
        // JsonObject.
        UserModel3().attention(uid, object : EasyCallBack<String?>() {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                val answer = GsonKit.jsonToBean(result, com.google.gson.JsonObject::class.java) ?: return
                // "200" toasts the followed text and "400" the unfollowed text. Any other code
                // toasts the reply's msg, and a reply that does not parse shows nothing.
                when (answer.get("code")?.asString) {
                    "200" -> ToastUtils.show("已关注TA")
                    "400" -> ToastUtils.show("已取消关注")
                    else -> ToastUtils.show(answer.get("msg")?.asString)
                }
            }
        })
    }

    //发帖直接删除
    fun deleteMoment(tid: String) {

        // On "200" the deleted tid reaches the view under code 6. The msg toast shows either way.
        model.deleteSquare(tid, object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)

                val bean = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                if (bean.code == "200") {
                    view.updateView(getMessage(6, tid))
                }
                ToastUtils.show(bean.msg)
            }
        })
    }

    /**
     * Shares the page counter with getMoments, so without a refresh the comment paging continues
     * from whatever count the feed left.
     */
    fun getMomentComment(tid: String, isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else if (isRefresh.not()) {
            page += 1
        }
        model.getSquareComments(tid, page, object : EasyCallBack<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                val baseMessageBean = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                // A reply other than "200" shows nothing. Code 1 carries a refreshed first page
                // and code 2 a later one.
                if (baseMessageBean.code == "200") {
                    val bean = GsonKit.jsonToBean(s, CommentInfoBean::class.java)
                    if (isRefresh) {
                        view.updateView(getMessage(1, bean.data))
                    } else if (isRefresh.not()) {
                        view.updateView(getMessage(2, bean.data))
                    }
                }
            }
        })
    }

    /**
     * 提交评论
     */
    fun commitComment(editText: EditText, tid: String) {
        // Text that EmptyUtils judges empty sends nothing. pid decides the parent, and the second
        // argument is always an empty string.
        val commentContent = editText.text.toString()
        if (EmptyUtils.isNotEmpty(commentContent)) {
            model.addSquareComment(pid, "", tid, commentContent, object : EasyCallBack<String>() {
                override fun onSuccess(s: String) {
                    super.onSuccess(s)
                    val bean = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                    // On success the view gets code 0 and the box is cleared. On failure the typed
                    // text stays in the box.
                    if (bean.code == "200") {
                        view.updateView(getMessage(0, ""))
                        editText.text.clear()
                    } else {
                        ToastUtils.show(bean.msg)
                    }
                }
            })
        }


    }

    /**
     * The popup receives this presenter through bindData so its actions can call back here; id,
     * isUser and uid pass through unchanged.
     */
    fun showMomentDetailMenu(id: String, isUser: Boolean, uid: String) {
        val menu = MomentCasePopup(
            view.rxContext, -1, -1
        )
        menu.bindData(id, isUser, uid, this)
        menu.showPopupWindow()
        menu.isFocusable = true
    }

    fun clickCommentChild(view: View, commentAdapter: CommentAdapter, i: Int) {
        // A null item does nothing.
        val item = commentAdapter.getItem(i)
        if (item != null) {
            when (view.id) {
                R.id.iv_case -> {
                    // A non-empty comment_pid other than "0" is reported as "tubu_square_reply". A
                    // comment_pid of "0" or an empty one falls to "tubu_square_comm".
                    if (EmptyUtils.isNotEmpty(item.comment_pid) && item.comment_pid != "0") {
                        //回复
                        ReportPopup.show(
                            "tubu_square_reply",
                            item.comment_uid,
                            item.comment_id,
                            this.view.rxContext
                        )
                    } else {
                        //评论
                        ReportPopup.show(
                            "tubu_square_comm",
                            item.comment_uid,
                            item.comment_id,
                            this.view.rxContext
                        )
                    }

                }
                R.id.iv_is_like -> {
                    // Toggles the like as clickChild does, but sends type "2" and the comment id.
                    if (item.comment_is_like == "0") {
                        addFavort(view, i, item.comment_id, "2")
                    } else {
                        deleteFavort(view, i, item.comment_id, "2")
                    }
                }
                R.id.headIv -> {
                    toUserProfileActivity(item.comment_uid)
                }
                else -> {

                }

            }
        }

    }

    /**
     * Makes the next commitComment reply to this comment; for example, comment_username "abc" sets
     * the hint to "回复abc:".
     */
    fun setCommentPid(item: CommentInfoBean.DataBean, editContent: EditText) {
        pid = item.comment_id
        editContent.hint = "回复" + item.comment_username + ":"
    }

    fun showDelCommentDialog(item: CommentInfoBean.DataBean, position: Int) {
        // Only the positive button deletes, and it passes the position on to deleteComment; the
        // negative one uses DismissClickListener.
        com.afollestad.materialdialogs.MaterialDialog.Builder(view.rxContext).title("提示")
            .content("确定要删除该条评论吗？" as CharSequence)
            .positiveText("确定").negativeText("取消").positiveColorRes(me.valmetor.umeng.R.color.colorPrimary)
            .negativeColorRes(me.valmetor.umeng.R.color.colorPrimary).onNegative(DismissClickListener)
            .onPositive { _, _ ->
                deleteComment(item.comment_id, position)
            }
            .show()
    }

    /**
     * Shares the page counter with the other loaders. clearUnreadMsg calls this with true to
     * reload from page 1.
     */
    fun getMomentMsg(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else if (isRefresh.not()) {
            page += 1
        }
        model.getSquareMessages(
            page,
            object : EasyCallBack<String>() {
                override fun onSuccess(s: String) {
                    super.onSuccess(s)
                    val baseMessageBean = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                    if (baseMessageBean.code == "200") {
                        val bean = GsonKit.jsonToBean(s, MomentMessageBean::class.java)
                        // A "200" reply with null data updates nothing.
                        bean.data?.let {
                            if (isRefresh) {
                                view.updateView(getMessage(1, bean.data))
                            } else if (isRefresh.not()) {
                                view.updateView(getMessage(2, bean.data))
                            }
                        }
                    }
                }
            }
        )
    }

    //修改消息状态
    fun changState(textView: TextView, messageId: String) {
        // ClearUnreadCallBack hides the given textView and lowers square_num on success.
        model.markMessageRead(
            messageId,
            ClearUnreadCallBack(textView)
        )
    }


    fun dislike(
        type: String,
        circleItem: CircleItem,
        position: Int?,
        simBaseCallBack: SimBaseCallBack<Boolean>
    ) {
        // The id comes from the item: its own id for "thread", its author's id for "user", and an
        // empty string for any other type.
        val id: String
        id = when (type) {
            "thread" -> {
                circleItem.id
            }
            "user" -> {
                circleItem.user.id
            }
            else -> {
                ""
            }
        }

        model.setShield(type, id, object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                if (bean.code == "200") {
                    simBaseCallBack.onSuccess()
                    // After the caller's callback, "thread" posts code 11 and "user" posts code
                    // 12, each with the position; other types post nothing.
                    when (type) {
                        "thread" -> {
                            view.updateView(getMessage(11, position))
                        }
                        "user" -> {
                            view.updateView(getMessage(12, position))
                        }
                        else -> {
                        }
                    }
                } else {
                    ToastUtils.show(bean.msg)
                }
            }
        })

    }

    fun showPic(imageView: ImageView?, photos: List<String>, what: Int) {
        // The image view travels through getMessage with code 99. json is then replaced by the
        // photo list as JSON, and what by the caller's value.
        val message = getMessage(99, imageView)
        message.json = GsonKit.objectToJson(photos)
        message.what = what
        view.updateView(message)
    }

    fun blackUser(
        circleItem: CircleItem,
        position: Int?,
        simBaseCallBack: SimBaseCallBack<Boolean>
    ) {
        // Blocks the item's author. On "200" the view gets code 12 with the position, the same
        // code that dislike uses for "user".
        model.blockUser(
            circleItem.user.id,
            object : EasyCallBack<String>() {
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                    if (bean.code == "200") {
                        simBaseCallBack.onSuccess()
                        view.updateView(getMessage(12, position))
                    } else {
                        ToastUtils.show(bean.msg)
                    }
                }
            }
        )


    }

    fun blackUser2(uid: String, simBaseCallBack: SimBaseCallBack<Boolean>) {
        // BlackUserCallBack calls the callback only on "200" and toasts the msg either way.
        model.blockUser(
            uid,
            BlackUserCallBack(simBaseCallBack)
        )
    }

    /**
     * 一键已读
     */
    fun clearUnreadMsg() {
        // On "200" the message list reloads through getMomentMsg(true), which also resets the
        // shared page counter. The toast runs whenever onSuccess is reached.
        model.markAllMessagesRead(
            object :
                EasyCallBack<String>() {
                override fun onSuccess(s: String) {
                    super.onSuccess(s)
                    val bean = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                    if (bean?.code == "200") {
                        getMomentMsg(true)
                    }
                    ToastUtils.show(bean?.msg)
                }
            }
        )

    }

    /**
     * 到圈详情
     *
     * @param item data
     */
    fun toMomentDetailActivity(item: CircleItem) {
        if (UserManager.getInstance().accountVerify(view.rxContext)) {
            val intent = Intent(view.rxContext, SportMomentDetailActivity::class.java)
            // The whole item is serialized to JSON under "extra_event_info", after the account
            // check.
            intent.putExtra("extra_event_info", GsonKit.objectToJson(item))
            startActivity(intent)
        }
    }

    //添加圈子点赞
    private fun addFavort(mview: View?, position: Int, tid: String, type: String) {
        // On "200" the position travels in message.what under code 7 and the icon switches to the
        // liked drawable. mview must be an ImageView because it is cast.
        model.likeSquareComment(
            tid, type,
            object : EasyCallBack<String>() {
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                    if (bean.code == "200") {
                        val message = getMessage(7, "")
                        message.what = position
                        view.updateView(message)
                        (mview as ImageView).setImageResource(R.drawable.icon_trend_like)
                    } else {
                        ToastUtils.show(bean.msg)
                    }
                }

            }
        )
    }

    //删除圈子点赞
    private fun deleteFavort(imageView: View?, mCirclePosition: Int, tid: String, type: String) {
        // Sends the same likeSquareComment request as addFavort; only the posted code 8 and the
        // not-liked icon differ.
        model.likeSquareComment(
            tid, type,
            object : EasyCallBack<String>() {
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                    if (bean.code == "200") {
                        val message = getMessage(8, "")
                        message.what = mCirclePosition
                        view.updateView(message)
                        (imageView as ImageView).setImageResource(R.drawable.icon_trend_nolike)
                    } else {
                        ToastUtils.show(bean.msg)
                    }
                }
            }
        )


    }


    //删除评论
    private fun deleteComment(commentId: String, pos: Int) {
        // On "200" the view gets code 5 with the comment id, and the position in what.
        model.deleteSquareComment(
            commentId,
            object : EasyCallBack<String>() {
                override fun onSuccess(s: String) {
                    super.onSuccess(s)
                    val bean = GsonKit.jsonToBean(s, BaseMessageBean::class.java)
                    if (bean.code == "200") {
                        val message = getMessage(5, commentId)
                        message.what = pos
                        view.updateView(message)
                    } else {
                        ToastUtils.show(bean.msg)
                    }
                }
            }
        )


    }


}
