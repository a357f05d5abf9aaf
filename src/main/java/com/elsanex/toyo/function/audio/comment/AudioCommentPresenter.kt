/*
 * Talks to the Audio endpoints through one helper, get. It adds the token, sends null parameters
 * as empty strings, parses the answer with Gson, and passes data on only when code is "200",
 * otherwise showing msg as a toast. Results reach the screen as numbered messages through
 * view.updateView. Posting a reply needs a set order. showInput stores the comment and reply ids
 * and subscribes to the bus. The dialog posts a "comment_post" event, and onCommentPost sends it
 * with those ids. Dismissing the dialog unsubscribes again.
 */
package com.elsanex.toyo.function.audio.comment

import android.content.DialogInterface
import android.os.Bundle
import com.elsanex.toyo.function.event.bean.NormalComment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.umeng.pro.CommentDialogFragment
import com.umeng.pro.CommentPostEvent
import com.umeng.pro.RewardDialogFragment
import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BasePresenter
import me.valmetor.base.base.IView
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.net.bean.LikeStatus
import me.valmetor.base.tools.app.TokenManager
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * Presenter of an audio comment's replies (AudioCommentReplyActivity): 3 the comment
 * (NormalComment), 6 a page of its replies, 4 a reply's new like state (LikeStatus with the row's
 * position), 7 a reply was posted (the list loads again from page 1).
 */
class AudioCommentPresenter(view: IView) : BasePresenter<Any>(view) {

    /**
     * The common answer shape; the type of data is fixed per call by the TypeToken handed to get.
     */
    private class Answer<T>(val code: String?, val msg: String?, val data: T?)

    /**
     * Field names match the server's keys, because Gson maps by field name. Either field may be
     * absent, and like fills in defaults.
     */
    private class LikeAnswer(val like_status: String?, val like_num: Int?)

    private var commentDialog: CommentDialogFragment? = null
    private var commentId: String? = null
    private var replyTo: String? = null

    /**
     * The TypeToken must be an anonymous subclass made at the call site so Gson sees the concrete
     * T; a plain Answer<T> would lose it to erasure.
     */
    private fun <T> get(route: String, params: Map<String, String?>, type: TypeToken<Answer<T>>, onOk: (T?) -> Unit) {
        val call = EasyHttp.get(route).params("token", TokenManager.getInstance().token)
        // A null value is sent as an empty string rather than dropped. For example, a null replyTo
        // gives reply_id="" when replying to the comment itself.
        params.forEach { (k, v) -> call.params(k, v ?: "") }
        call.execute(object : EasyCallBack<String>() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                // Malformed JSON makes Gson throw a RuntimeException. It ends here with the
                // exception text as a toast, and onOk is not called.
                val answer: Answer<T>? = try {
                    Gson().fromJson(result, type.type)
                } catch (e: RuntimeException) {
                    ToastUtils.show(e.message ?: e.toString())
                    return
                }
                // Any code other than "200", or a null result from an empty body, skips onOk; the
                // toast then shows msg, which may itself be null.
                if (answer?.code == "200") onOk(answer.data) else ToastUtils.show(answer?.msg)
            }
        })
    }

    fun loadComment(commentId: String?) {
        get("Audio/getCommentInfo", mapOf("comment_id" to commentId), object : TypeToken<Answer<NormalComment>>() {}) {
            // A 200 answer without data updates nothing.
            it?.let { comment -> view.updateView(getMessage(3, comment)) }
        }
    }

    fun loadComments(commentId: String?, page: Int) {
        get("Audio/getReplyList", mapOf("comment_id" to commentId, "page" to page.toString()),
            object : TypeToken<Answer<List<NormalComment>>>() {}) { view.updateView(getMessage(6, it ?: emptyList<NormalComment>())) }
    }

    /** Likes or unlikes the reply at [position] of the list. */
    fun like(replyId: String, position: Int) {
        get("Audio/replyLike", mapOf("reply_id" to replyId), object : TypeToken<Answer<LikeAnswer>>() {}) {
            // Missing fields default to 0 likes and status "0". position travels with the result,
            // identifying the row it belongs to.
            it?.let { like ->
                view.updateView(getMessage(4, LikeStatus(like.like_num ?: 0, like.like_status ?: "0", position, replyId, "")))
            }
        }
    }

    /** The reward sheet for the reply's author: propType 1 a gift, 2 a reward. */
    fun reward(uid: String, nickname: String, propType: Int) {
        val bundle = Bundle()
        bundle.putInt("prop_type", propType)
        bundle.putString("uid", uid)
        bundle.putString("nickname", nickname)
        RewardDialogFragment.newInstance(bundle).show(view.rxContext.supportFragmentManager, "RewardDialogFragment")
    }

    /** Opens the input for a reply to the comment (or to one of its replies, replyTo). */
    fun showInput(replyTo: String?, commentId: String?, onDismiss: (DialogInterface) -> Unit) {
        // Kept for onCommentPost, which reads them when the dialog sends its text; a later
        // showInput overwrites them.
        this.replyTo = replyTo
        this.commentId = commentId
        EventBus.getDefault().register(this)
        commentDialog = CommentDialogFragment.newInstance(false)
        // Dismissal ends the subscription, whether it follows a successful post or comes from the
        // user. onDestroy also unregisters, covering a screen that closes with the dialog still
        // open.
        commentDialog?.setOnDismissListener {
            EventBus.getDefault().unregister(this)
            onDismiss(it)
        }
        commentDialog?.show(view.rxContext.supportFragmentManager, "CommentDialogFragment")
    }

    /**
     * Sends the text with the ids stored by showInput. If the request fails, the dialog stays open
     * and get shows its toast.
     */
    @Subscriber(tag = "comment_post")
    fun onCommentPost(event: CommentPostEvent) {
        get("Audio/addReply", mapOf("comment_id" to commentId, "reply_id" to replyTo, "content" to event.content),
            object : TypeToken<Answer<Any>>() {}) {
            // dismissAllowingStateLoss avoids an IllegalStateException when the answer arrives
            // after the activity has saved its state. Dismissing also runs the listener that
            // unregisters.
            commentDialog?.dismissAllowingStateLoss()
            view.updateView(getMessage(7, null))
        }
    }

    /** On the bus only while its reply input is open (showInput). */
    override fun useEventBus() = false

    /**
     * Unregisters and closes any open input, so neither outlives the presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        commentDialog?.dismissAllowingStateLoss()
    }
}
