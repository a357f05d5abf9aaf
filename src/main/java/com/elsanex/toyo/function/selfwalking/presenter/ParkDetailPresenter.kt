/*
 * Drives a park's comments and a comment's replies: loading pages, opening the input popups,
 * posting, liking, deleting, reporting, and opening profiles or reward dialogs. The ids last
 * loaded are kept alongside separate page counters. Popups are given this presenter so that
 * addComment receives them back. When liking, deleting or posting, a server reply that does not
 * parse is ignored.
 */
package com.elsanex.toyo.function.selfwalking.presenter

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.common.view.ReportPopup
import com.elsanex.toyo.function.event.adapter.CommentAdapter
import com.elsanex.toyo.function.event.adapter.CommentReplyAdapter
import com.elsanex.toyo.function.event.bean.EventReplyBean
import com.elsanex.toyo.function.event.bean.NormalCommentsBean
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.selfwalking.view.ParkCommentPopup
import com.elsanex.toyo.function.selfwalking.view.ParkCommentReplyActivity
import com.elsanex.toyo.function.selfwalking.view.ParkCommentReplyPopup
import com.umeng.pro.ParkModel
import com.umeng.pro.RewardDialogFragment
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.callback.EasyProgressCallBack
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.tools.json.GsonKit
import razerdp.basepopup.BasePopupWindow

/**
 * Presenter of a park's page and of the replies to a park comment: comments arrive as message 1
 * (first page) and 2 (next page), replies the same way on the reply page.
 */
class ParkDetailPresenter(view: IView) : BasePresenter<ParkModel>(view) {

    /**
     * These hold the last page loaded for comments and for replies; the two lists page
     * independently.
     */
    private var commentPage = 1
    private var replyPage = 1
    private var parkId = ""
    private var commentId = ""

    init {
        model = ParkModel()
    }

    /**
     * The park id is recorded even if the request then fails.
     */
    fun loadComments(parkId: String, isRefresh: Boolean) {
        this.parkId = parkId
        // The page is computed up front but stored only on success, so a failed load-more asks for
        // the same page again. For example, with commentPage 3, load-more requests 4, and
        // commentPage becomes 4 only when that page arrives.
        val page = if (isRefresh) 1 else commentPage + 1
        model.getCommentList(parkId, page, object : EasyCallBack<String?>() {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                commentPage = page
                val bean = GsonKit.jsonToBean(result, NormalCommentsBean::class.java)
                // A missing or unparsed list is sent as an empty list, so the view still gets
                // message 1 or 2.
                view.updateView(getMessage(if (isRefresh) 1 else 2, ArrayList(bean?.data ?: emptyList())))
            }
        })
    }

    fun loadReplyList(commentId: String, isRefresh: Boolean) {
        this.commentId = commentId
        val page = if (isRefresh) 1 else replyPage + 1
        // The reply route takes the page as text.
        model.getReplyList(commentId, page.toString(), object : EasyCallBack<String?>() {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                replyPage = page
                val bean = GsonKit.jsonToBean(result, EventReplyBean::class.java)
                view.updateView(getMessage(if (isRefresh) 1 else 2, ArrayList(bean?.data ?: emptyList())))
            }
        })
    }

    /** The comment input of the park page. */
    fun showCommentPopup(parkId: String, onDismissListener: BasePopupWindow.OnDismissListener) {
        val popup = ParkCommentPopup(view.rxContext, -1, -1)
        // The popup is given this presenter; addComment takes the popup back to dismiss it.
        popup.setParkId(parkId, this)
        popup.setOnDismissListener(onDismissListener)
        popup.showPopupWindow()
    }

    /** The reply input under one park comment. */
    fun showReplyPopup(commentId: String, onDismissListener: BasePopupWindow.OnDismissListener) {
        val popup = ParkCommentReplyPopup(view.rxContext, -1, -1)
        popup.setCommentId(commentId, this)
        popup.setOnDismissListener(onDismissListener)
        popup.showPopupWindow()
    }

    /**
     * Posts a comment on park [id], or from the reply popup a reply to comment [id]. On success
     * the popup closes and the list it belongs to reloads.
     */
    fun addComment(id: String, content: String, popup: BasePopupWindow) {
        val callBack = object : EasyCallBack<String?>() {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                // A reply that does not parse ends here, with no toast.
                val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java) ?: return
                // The server message is shown on success and failure alike.
                ToastUtils.show(bean.msg)
                if (bean.code == "200") {
                    popup.dismiss()
                    // id is reused for the reload: after a reply it is the comment id, after a
                    // comment the park id. Both lists reload from page 1.
                    if (popup is ParkCommentReplyPopup) loadReplyList(id, true) else loadComments(id, true)
                }
            }
        }
        // The popup's type alone decides the route: the reply popup posts through addComment, and
        // anything else posts through addParkComment.
        if (popup is ParkCommentReplyPopup) {
            model.addComment(id, content, callBack)
        } else {
            model.addParkComment(id, content, callBack)
        }
    }

    /** Opens the replies of a comment. */
    fun onCommentClick(adapter: CommentAdapter, position: Int) {
        // A position outside the list gives a null item, and the tap is ignored.
        val comment = adapter.getItem(position) ?: return
        val intent = Intent(view.rxContext, ParkCommentReplyActivity::class.java)
        // The reply screen receives the whole comment as JSON.
        intent.putExtra("extra_counseling_comment_info", GsonKit.objectToJson(comment))
        startActivity(intent)
    }

    fun onCommentLongClick(adapter: CommentAdapter, position: Int) {
        val comment = adapter.getItem(position) ?: return
        // "park_comm" marks where the report comes from; it is sent with the author's uid and the
        // comment id.
        ReportPopup.show("park_comm", comment.uid, comment.comment_id, view.rxContext)
    }

    fun onCommentChildClick(clickView: View, adapter: CommentAdapter, position: Int) {
        val comment = adapter.getItem(position) ?: return
        when (clickView.id) {
            // Comments and replies are both liked through the same likeComment call, using the
            // item's comment_id.
            R.id.iv_praise -> model.likeComment(comment.comment_id, object : EasyCallBack<String?>() {
                override fun onSuccess(result: String?) {
                    super.onSuccess(result)
                    val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java) ?: return
                    if (bean.code == "200") {
                        // The like state is flipped locally only after the server accepts, and the
                        // count moves with it.
                        if (comment.userIsLike == "1") {
                            comment.userIsLike = "0"
                            comment.like--
                        } else {
                            comment.userIsLike = "1"
                            comment.like++
                        }
                        // Adapter positions include header rows, so the header count is added to
                        // the item position.
                        adapter.notifyItemChanged(position + adapter.headerLayoutCount)
                    }
                    ToastUtils.show(bean.msg)
                }
            })
            R.id.tv_del -> model.deleteComment(comment.comment_id,
                    object : EasyProgressCallBack<String?>(EasyHttpUtils.getProgressDialog(view.rxContext)) {
                        override fun onSuccess(result: String?) {
                            super.onSuccess(result)
                            val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java) ?: return
                            // The item is removed only on code "200"; otherwise the list is
                            // untouched and the message is shown.
                            if (bean.code == "200") adapter.remove(position) else ToastUtils.show(bean.msg)
                        }
                    })
            R.id.new_img -> toUserProfile(comment.uid)
            R.id.toReply, R.id.new_content -> onCommentClick(adapter, position)
            // Both buttons open the same dialog: prop_type 2 for the reward button and 1 for the
            // gift button.
            R.id.ibReward -> showRewardDialog(comment.uid, comment.username, 2)
            R.id.ibSendGift -> showRewardDialog(comment.uid, comment.username, 1)
        }
    }

    fun onReplyItemChildClick(clickView: View, adapter: CommentReplyAdapter, position: Int) {
        val reply = adapter.getItem(position) ?: return
        when (clickView.id) {
            R.id.iv_praise -> model.likeComment(reply.comment_id, object : EasyCallBack<String?>() {
                override fun onSuccess(result: String?) {
                    super.onSuccess(result)
                    val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java) ?: return
                    if (bean.code == "200") {
                        val liked = reply.userIsLike == "1"
                        reply.userIsLike = if (liked) "0" else "1"
                        // Reply counts are text, so they are parsed first, and text that isn't a
                        // number counts as 0. For example, "5" when liked becomes "4", and "x"
                        // when not liked becomes "1".
                        reply.like = ((reply.like?.toIntOrNull() ?: 0) + if (liked) -1 else 1).toString()
                        adapter.notifyItemChanged(position + adapter.headerLayoutCount)
                    }
                    ToastUtils.show(bean.msg)
                }
            })
            R.id.tv_del -> model.deleteComment(reply.comment_id,
                    object : EasyProgressCallBack<String?>(EasyHttpUtils.getProgressDialog(view.rxContext)) {
                        override fun onSuccess(result: String?) {
                            super.onSuccess(result)
                            val bean = GsonKit.jsonToBean(result, BaseMessageBean::class.java) ?: return
                            if (bean.code == "200") adapter.remove(position) else ToastUtils.show(bean.msg)
                        }
                    })
            // A missing uid opens the profile with an empty uid.
            R.id.new_img -> toUserProfile(reply.uid ?: "")
        }
    }

    private fun toUserProfile(uid: String) {
        val intent = Intent(view.rxContext, UserProfileActivity::class.java)
        intent.putExtra("extra_user_uid", uid)
        startActivity(intent)
    }

    private fun showRewardDialog(uid: String, nickname: String, propType: Int) {
        val bundle = Bundle()
        bundle.putInt("prop_type", propType)
        bundle.putString("uid", uid)
        bundle.putString("nickname", nickname)
        // view.rxContext must provide supportFragmentManager for the dialog to be shown.
        RewardDialogFragment.newInstance(bundle).show(view.rxContext.supportFragmentManager, "RewardDialogFragment")
    }
}
