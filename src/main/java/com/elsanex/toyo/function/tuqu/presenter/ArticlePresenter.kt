/*
 * Sends every video-screen request through request(), which adds the stored token, turns null
 * parameters into empty strings and passes the raw JSON on only when a BaseMessageBean reads code
 * "200"; otherwise it toasts msg. Each callback then parses the data field with a TypeToken
 * through parse() and posts a numbered message or patches an adapter row. Posting is split in two:
 * showReplyDialog stores the target and registers on EventBus, and onCommentPost, reached by a
 * "comment_post" event, sends to addReply or addComment from that stored state. Because
 * useEventBus is false, registration lasts only while the dialog is open.
 */
package com.elsanex.toyo.function.tuqu.presenter

import android.content.DialogInterface
import com.elsanex.toyo.function.main.mine.bean.LikeStatus
import com.elsanex.toyo.function.tuqu.adapter.VideoCommentAdapter
import com.elsanex.toyo.function.tuqu.bean.VideoComment
import com.elsanex.toyo.function.tuqu.bean.VideoType
import com.elsanex.toyo.function.yueban.adapter.CommentReplyAdapter
import com.elsanex.toyo.function.yueban.bean.CommentReply
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.umeng.pro.CommentDialogFragment
import com.umeng.pro.CommentPostEvent
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.net.bean.BaseMessageBean
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.json.GsonKit
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * Presenter of the video and article screens (VideoList, VideoItem, VideoArticle, VideoComment,
 * VideoCommentReply). Messages to the view: 1 the video types, or the first page of comments /
 * replies; 2 a next page; 3 a like's new state (LikeStatus); 10 a comment or reply was posted,
 * reload from page 1.
 */
class ArticlePresenter(view: IView) : BasePresenter<Any>(view) {

    /**
     * Open input; it is dismissed after a successful post and in onDestroy.
     */
    private var commentDialog: CommentDialogFragment? = null
    /** What the open input answers: a video's id, or a comment's id when isReply. */
    private var targetId = ""
    /**
     * Picks addReply with comment_id over addComment with vid when the post event arrives.
     */
    private var isReply = false
    /**
     * Reply being answered, sent as reply_id; a null value reaches the server as an empty string
     * through request.
     */
    private var replyId: String? = null

    /**
     * Envelope for parse; request has already checked code, so callers read only data.
     */
    private class ListAnswer<T>(val code: String?, val msg: String?, val data: T?)

    /**
     * The full parameterised Type must be passed because generics are erased at runtime; malformed
     * JSON yields null, so callers fall back to an empty list or skip the update.
     */
    private fun <T> parse(json: String, type: java.lang.reflect.Type): ListAnswer<T>? =
        try {
            Gson().fromJson<ListAnswer<T>>(json, type)
        } catch (e: RuntimeException) {
            null
        }

    private fun request(route: String, params: Map<String, String?>, onOk: (String) -> Unit) {
        // The token is added to every request before the route's own parameters.
        val call = EasyHttp.get(route).params("token", TokenManager.getInstance().token)
        params.forEach { (k, v) -> call.params(k, v ?: "") }
        call.execute(object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                val answer = GsonKit.jsonToBean(result, BaseMessageBean::class.java)
                // An unparseable answer counts as a failure and toasts a null message.
                if (answer?.code == "200") onOk(result) else ToastUtils.show(answer?.msg)
            }
        })
    }

    /** The second-level types of a video category; an empty list when it has none. */
    fun loadVideoTypes(cid: String, menuId: String?) {
        request("Videos/getVideoType", mapOf("cid" to cid, "menu_id" to menuId)) {
            val answer = parse<List<VideoType>>(it, object : TypeToken<ListAnswer<List<VideoType>>>() {}.type)
            // A missing data field still sends message 1, with an empty list.
            view.updateView(getMessage(1, answer?.data ?: emptyList<VideoType>()))
        }
    }

    /** type 0 likes a video or an article (vid). */
    fun likeVideo(vid: String, type: Int) {
        request("Videos/videoLike", mapOf("vid" to vid, "type" to type.toString())) {
            val answer = parse<LikeStatus>(it, object : TypeToken<ListAnswer<LikeStatus>>() {}.type)
            answer?.data?.let { status -> view.updateView(getMessage(3, status)) }
        }
    }

    fun loadComments(vid: String, page: Int) {
        request("Videos/getCommentList", mapOf("vid" to vid, "page" to page.toString())) {
            val answer = parse<MutableList<VideoComment>>(it, object : TypeToken<ListAnswer<MutableList<VideoComment>>>() {}.type)
            // Page 1 goes out as message 1 (replace) and any other page as message 2 (append),
            // with an empty list when data is missing.
            view.updateView(getMessage(if (page == 1) 1 else 2, answer?.data ?: mutableListOf<VideoComment>()))
        }
    }

    /** Likes or unlikes a comment; the row shows the new state. */
    fun praiseComment(adapter: VideoCommentAdapter, position: Int) {
        val comment = adapter.getItem(position) ?: return
        request("Videos/commentLike", mapOf("comment_id" to comment.comment_id)) {
            val answer = parse<LikeStatus>(it, object : TypeToken<ListAnswer<LikeStatus>>() {}.type)
            answer?.data?.let { status ->
                comment.userIsLike = status.like_status
                comment.like_number = status.like_num.toString()
                // Adapter positions do not count header rows, so the header count is added; e.g.
                // one header and item 3 notify row 4.
                adapter.notifyItemChanged(position + adapter.headerLayoutCount)
            }
        }
    }

    fun praise(adapter: VideoCommentAdapter, position: Int) = praiseComment(adapter, position)

    fun deleteComment(adapter: VideoCommentAdapter, position: Int) {
        val comment = adapter.getItem(position) ?: return
        request("Videos/delComment", mapOf("comment_id" to comment.comment_id)) {
            // The row is removed only after the server confirms.
            adapter.remove(position)
        }
    }

    fun loadReplies(commentId: String, page: Int) {
        request("Videos/getReplyList", mapOf("comment_id" to commentId, "page" to page.toString())) {
            val answer = parse<MutableList<CommentReply>>(it, object : TypeToken<ListAnswer<MutableList<CommentReply>>>() {}.type)
            // Same paging messages as loadComments: page 1 is message 1, later pages message 2.
            view.updateView(getMessage(if (page == 1) 1 else 2, answer?.data ?: mutableListOf<CommentReply>()))
        }
    }

    fun likeReply(adapter: CommentReplyAdapter, position: Int) {
        val reply = adapter.getItem(position) ?: return
        request("Videos/replyLike", mapOf("reply_id" to reply.reply_id)) {
            val answer = parse<LikeStatus>(it, object : TypeToken<ListAnswer<LikeStatus>>() {}.type)
            answer?.data?.let { status ->
                reply.userIsLike = status.like_status
                reply.like_num = status.like_num
                // Header rows are added to the position here as well before notifying the row.
                adapter.notifyItemChanged(position + adapter.headerLayoutCount)
            }
        }
    }

    fun deleteReply(adapter: CommentReplyAdapter, position: Int) {
        val reply = adapter.getItem(position) ?: return
        request("Videos/delReply", mapOf("reply_id" to reply.reply_id)) {
            // The reply row is removed only after the server confirms.
            adapter.remove(position)
        }
    }

    /**
     * Same as showReplyDialog without a reply target or name.
     */
    fun showCommentDialog(vid: String, isReply: Boolean, onDismiss: (DialogInterface) -> Unit) =
        showReplyDialog(vid, isReply, onDismiss)

    /**
     * Opens the input for a comment on a video (isReply false, id = vid) or a reply to a comment
     * (id = comment_id), optionally to one reply (replyId, shown as "回复 username").
     */
    fun showReplyDialog(id: String, isReply: Boolean, onDismiss: (DialogInterface) -> Unit,
                        replyId: String? = null, username: String? = null) {
        targetId = id
        this.isReply = isReply
        this.replyId = replyId
        // Registering here pairs with the unregister in the dismiss listener, so this presenter
        // receives post events only while its dialog is open.
        EventBus.getDefault().register(this)
        commentDialog = CommentDialogFragment.newInstance(false)
        commentDialog?.setOnDismissListener {
            EventBus.getDefault().unregister(this)
            onDismiss(it)
        }
        commentDialog?.show(view.rxContext.supportFragmentManager, "CommentDialogFragment")
        username?.let { ToastUtils.show("回复 $it") }
    }

    @Subscriber(tag = "comment_post")
    fun onCommentPost(event: CommentPostEvent) {
        // Example: isReply with replyId null sends comment_id, an empty reply_id and the content
        // to Videos/addReply.
        val params = if (isReply) {
            mapOf("comment_id" to targetId, "reply_id" to replyId, "content" to event.content)
        } else {
            mapOf("vid" to targetId, "content" to event.content)
        }
        request(if (isReply) "Videos/addReply" else "Videos/addComment", params) {
            commentDialog?.dismissAllowingStateLoss()
            // Message 10 has no payload and tells the view to reload from page 1.
            view.updateView(getMessage(10, null))
        }
    }

    /** On the bus only while its comment dialog is open (showReplyDialog/showCommentDialog). */
    override fun useEventBus() = false

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters again in case the presenter ends while the dialog is still open.
        EventBus.getDefault().unregister(this)
        commentDialog?.dismissAllowingStateLoss()
    }
}
