/*
 * Drives an article detail screen and its comment-reply screen through CommentModel, parses every
 * response string with GsonKit and hands results to the view as numbered messages. State is shared
 * across calls: nid, set by loadInfo or loadContent, is used by collecting, the comment list and
 * posting, so one of those must run first; commentPage and replyPage hold the last page loaded;
 * collected mirrors the server's collect flag and picks add or delete; commentDialog is kept so a
 * successful post, or onDestroy, can close it. Success is the string "200" for most beans but the
 * number 200 for NormalCommentsBean and NormalCommentBean.
 */
package com.elsanex.toyo.function.topic.presenter

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.HttpOssManager
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.event.adapter.CommentAdapter
import com.elsanex.toyo.function.event.adapter.CommentReplyAdapter
import com.elsanex.toyo.function.event.bean.EventReplyBean
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.function.event.bean.NormalCommentBean
import com.elsanex.toyo.function.event.bean.NormalCommentsBean
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.topic.bean.CounselingContent
import com.elsanex.toyo.function.topic.popup.CommentReplyPopup
import com.elsanex.toyo.function.topic.popup.CounselingCasePopup
import com.elsanex.toyo.function.topic.view.TopicCommentReplyActivity
import com.hjq.toast.ToastUtils
import com.umeng.pro.CommentDialogFragment
import com.umeng.pro.CommentModel
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.http.callback.EasyProgressCallBack
import me.valmetor.base.http.rxEasyHttp.EasyHttpUtils
import me.valmetor.base.net.bean.BaseMessageBean
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus
import razerdp.basepopup.BasePopupWindow

/**
 * 资讯详情（TopicInfoActivity）与资讯评论的回复页（TopicCommentReplyActivity）的 Presenter：
 * 正文的喜欢/不喜欢与收藏、评论列表、发评论、回复评论、点赞、删除与屏蔽。
 *
 * TopicInfoActivity 收到：1 评论首页，2 评论下一页，3 收藏状态已翻转，4 正文的喜欢状态，
 * 5 点喜欢后的喜欢状态，6 点开评论图片（obj 为图片 View，json 为图片地址）。
 * TopicCommentReplyActivity 收到：0 评论本身，1 回复首页，2 回复下一页。
 */
class CounselingPresenter(view: IView) : BasePresenter<CommentModel>(view) {

    /** The article this screen shows; set by loadInfo. */
    private var nid: String = ""
    /**
     * Last comment page loaded successfully; it advances only inside the success callback, so a
     * failed request leaves it unchanged and the next call asks for the same page again.
     */
    private var commentPage = 1
    /**
     * Same paging rule as commentPage, for the replies of one comment.
     */
    private var replyPage = 1
    /**
     * Mirrors collect_isuid == 1 from each content load and is flipped after a successful add or
     * delete.
     */
    private var collected = false
    /**
     * Comment input opened by showCommentDialog; commitComment dismisses it on success or hides
     * its progress bar on failure.
     */
    private var commentDialog: CommentDialogFragment? = null

    init {
        model = CommentModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing with state loss allowed avoids an exception when the host has already saved
        // its state.
        commentDialog?.dismissAllowingStateLoss()
    }

    /**
     * Only stores the id; nothing is requested until loadContent or loadComments runs.
     */
    fun loadInfo(nid: String) {
        this.nid = nid
    }

    /** 正文的喜欢数、不喜欢数、我的选择与收藏状态 */
    fun loadContent(nid: String) {
        this.nid = nid
        // The first content load reaches the view as message 4.
        model.getContent(nid, ContentCallBack(4))
    }

    /**
     * Shared by the first load (message 4) and the reload after a like (message 5); both refresh
     * collected before notifying the view.
     */
    private inner class ContentCallBack(private val messageType: Int) : SimpleCallBack<String>() {
        override fun onError(e: ApiException?) {
            ToastUtils.show(e?.message)
        }

        override fun onSuccess(t: String) {
            // Unparseable JSON ends here silently, and a code other than "200" shows nothing
            // either.
            val content = GsonKit.jsonToBean(t, CounselingContent::class.java) ?: return
            if (content.code == "200") {
                // When ret is null, collected keeps its previous value.
                content.ret?.let { collected = it.collect_isuid == 1 }
                view.updateView(getMessage(messageType, content))
            }
        }
    }

    /** isLike：喜欢或不喜欢；完成后重新读取喜欢状态 */
    fun praise(nid: String, textView: TextView, count: Int, isLike: Boolean) {
        // The view is not updated from this answer; on "200" the content is read again so the view
        // gets the server's counts and choice as message 5, otherwise the server message is
        // toasted.
        model.addLikeOrNot(nid, isLike, object : SimpleCallBack<String>() {
            override fun onError(e: ApiException?) {
                ToastUtils.show(e?.message)
            }

            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                if (bean?.code == "200") {
                    model.getContent(nid, ContentCallBack(5))
                } else {
                    ToastUtils.show(bean?.msg)
                }
            }
        })
    }

    fun collect() {
        // When accountVerify returns false, no request is sent.
        if (!UserManager.getInstance().accountVerify(view.rxContext)) return
        val callBack = object : EasyProgressCallBack<String>(EasyHttpUtils.getProgressDialog(view.rxContext)) {
            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                if (bean?.code == "200") {
                    // Flipped only after the server confirms, so collected stays in step with it;
                    // the view receives the new value as message 3.
                    collected = !collected
                    view.updateView(getMessage(3, collected))
                }
                // The server message is toasted on success and on failure.
                ToastUtils.show(bean?.msg)
            }
        }
        // Example: collected true calls delCollection; after "200" it becomes false, so the next
        // tap calls addCollection.
        if (collected) model.delCollection(nid, callBack) else model.addCollection(nid, callBack)
    }

    /**
     * A refresh resets commentPage and asks for page 1; otherwise it asks for commentPage + 1,
     * e.g. after pages 1 and 2 the next call asks for 3. The page becomes current only on code 200
     * and goes to the view as message 1 (replace) or 2 (append).
     */
    fun loadComments(isRefresh: Boolean) {
        if (isRefresh) commentPage = 1
        val page = if (isRefresh) 1 else commentPage + 1
        model.getCommentList(nid, page.toString(), object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(t, NormalCommentsBean::class.java) ?: return
                if (bean.code == 200) {
                    commentPage = page
                    view.updateView(getMessage(if (isRefresh) 1 else 2, bean.data))
                }
            }
        })
    }

    /**
     * Same as loadComments.
     */
    fun refresh(isRefresh: Boolean) {
        loadComments(isRefresh)
    }

    fun showCommentDialog(onDismissListener: DialogInterface.OnDismissListener) {
        commentDialog = CommentDialogFragment.newInstance(false)
        commentDialog?.setOnDismissListener(onDismissListener)
        // The reference is kept so commitComment and onDestroy can close this dialog later.
        commentDialog?.show(view.rxContext.supportFragmentManager, "CommentDialogFragment")
    }

    /** 发表文字评论 */
    fun sendComment(content: String) {
        // Text-only comments skip the upload and post with no image.
        commitComment(content, null)
    }

    /** 发表带图片的评论：先上传图片 */
    fun replyToComment(content: String, mediaPath: String) {
        // The comment is posted only from the upload's success callback, with the returned URL as
        // its image.
        HttpOssManager.uploadFile(view.rxContext, mediaPath, object : SimBaseCallBack<String>() {
            override fun onSuccess(url: String?) {
                super.onSuccess(url)
                commitComment(content, url)
            }
        })
    }

    /**
     * On "200" the dialog closes and the list reloads from page 1 so the new comment appears;
     * otherwise the dialog stays open with its progress bar hidden.
     */
    private fun commitComment(content: String, img: String?) {
        model.addComment(nid, content, img, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                if (bean?.code == "200") {
                    commentDialog?.dismissAllowingStateLoss()
                    loadComments(true)
                } else {
                    commentDialog?.hideProgressBar()
                }
                ToastUtils.show(bean?.msg)
            }
        })
    }

    fun onCommentChildClick(clickView: View, adapter: CommentAdapter, position: Int) {
        val comment = adapter.getItem(position) ?: return
        // Chooses the action by the id of the tapped child view; any other id does nothing.
        when (clickView.id) {
            R.id.new_img -> UserProfileActivity.start(view.rxContext, comment.uid)
            R.id.iv_praise -> model.addPraise(comment.cid, object : EasyCallBack<String>() {
                override fun onSuccess(t: String) {
                    val bean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                    // A successful praise reloads the list from page 1 instead of patching the
                    // row.
                    if (bean?.code == "200") loadComments(true)
                    ToastUtils.show(bean?.msg)
                }
            })
            R.id.tv_del -> model.delComment(comment.cid, nid, object : EasyProgressCallBack<String>(EasyHttpUtils.getProgressDialog(view.rxContext)) {
                override fun onSuccess(t: String) {
                    val bean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                    // The row is removed only after the server confirms, using the position
                    // captured at tap time.
                    if (bean?.code == "200") adapter.remove(position)
                    ToastUtils.show(bean?.msg)
                }
            })
            R.id.ivImage -> {
                // Message 6 carries the tapped image view as obj and the image address in json.
                val message = getMessage(6, clickView)
                message.json = comment.imgInfo.img
                view.updateView(message)
            }
            // Tapping the reply link or the text both open the reply page for this comment.
            R.id.toReply, R.id.new_content -> showCommentDetail(comment.cid)
        }
    }

    fun onCommentLongClick(adapter: CommentAdapter, position: Int) {
        val comment = adapter.getItem(position) ?: return
        // Long press needs a verified account before the full-screen popup gets the comment, its
        // position and this presenter.
        if (!UserManager.getInstance().accountVerify(view.rxContext)) return
        val popup = CounselingCasePopup(view.rxContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popup.setData(comment, position, this)
        popup.showPopupWindow()
    }

    /** 屏蔽评论作者 */
    fun shield(uid: String, callBack: SimBaseCallBack<Boolean>) {
        model.blockUser(uid, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                // The caller's callback runs only on "200"; the server message is toasted either
                // way.
                if (bean?.code == "200") callBack.onSuccess()
                ToastUtils.show(bean?.msg)
            }
        })
    }

    fun showCommentDetail(commentId: String) {
        val intent = Intent(view.rxContext, TopicCommentReplyActivity::class.java)
        // The reply page receives the comment id under "extra_id".
        intent.putExtra("extra_id", commentId)
        startActivity(intent)
    }

    /** 报名须先在别处完成任务：回到主页对应的底部页签 */
    fun applyCounseling(tabIndex: Int) {
        // Posts the tab index under the tag "show_bottom_tab", then closes this screen.
        EventBus.getDefault().post(tabIndex, "show_bottom_tab")
        view.rxContext.finish()
    }

    // ---- 评论的回复页 ----

    fun loadComment(commentId: String) {
        model.showComment(commentId, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(t, NormalCommentBean::class.java) ?: return
                // The comment itself reaches the view as message 0; any other code toasts the
                // server message.
                if (bean.code == 200) view.updateView(getMessage(0, bean.comment)) else ToastUtils.show(bean.msg)
            }
        })
    }

    /**
     * Same paging as loadComments, using replyPage: a refresh asks for page 1, otherwise replyPage
     * + 1, stored only on "200".
     */
    fun loadReplies(commentId: String, isRefresh: Boolean) {
        if (isRefresh) replyPage = 1
        val page = if (isRefresh) 1 else replyPage + 1
        model.getReply(commentId, page.toString(), object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(t, EventReplyBean::class.java) ?: return
                if (bean.code == "200") {
                    replyPage = page
                    view.updateView(getMessage(if (isRefresh) 1 else 2, bean.data))
                }
            }
        })
    }

    fun onItemChildClick(clickView: View, adapter: CommentReplyAdapter, position: Int) {
        val reply = adapter.getItem(position) ?: return
        when (clickView.id) {
            R.id.new_img -> UserProfileActivity.start(view.rxContext, reply.uid)
            R.id.iv_praise -> model.addPraiseToReply(reply.rid, object : EasyCallBack<String>() {
                override fun onSuccess(t: String) {
                    val bean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                    // Praising a reply only toasts the answer; the list is neither reloaded nor
                    // patched.
                    ToastUtils.show(bean?.msg)
                }
            })
            R.id.tv_del -> model.delReply(reply.rid, object : EasyProgressCallBack<String>(EasyHttpUtils.getProgressDialog(view.rxContext)) {
                override fun onSuccess(t: String) {
                    val bean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                    // Removed only after the server confirms the deletion.
                    if (bean?.code == "200") adapter.remove(position)
                    ToastUtils.show(bean?.msg)
                }
            })
        }
    }

    fun showReplyPopup(commentId: String, onDismissListener: BasePopupWindow.OnDismissListener) {
        // Full-screen popup bound to the comment id and this presenter; the caller's listener runs
        // when it closes.
        val popup = CommentReplyPopup(view.rxContext, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popup.setCommentTarget(commentId, this)
        popup.setOnDismissListener(onDismissListener)
        popup.showPopupWindow()
    }

    /** 回复一条评论（回复框里发出） */
    fun sendComment(commentId: String, content: String, popup: CommentReplyPopup) {
        // On "200" the popup closes and replies reload from page 1; on failure the popup stays
        // open and only the message is toasted.
        model.addReply(commentId, content, object : EasyCallBack<String>() {
            override fun onSuccess(t: String) {
                val bean = GsonKit.jsonToBean(t, BaseMessageBean::class.java)
                if (bean?.code == "200") {
                    popup.dismiss()
                    loadReplies(commentId, true)
                }
                ToastUtils.show(bean?.msg)
            }
        })
    }
}
