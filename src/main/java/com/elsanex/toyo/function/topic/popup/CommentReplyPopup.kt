/*
 * Shows a bottom popup with a text input for posting a comment on one target id through
 * CounselingPresenter. The caller sets the target with setCommentTarget before the user can tap
 * send. onViewCreated wires the clicks: a tap on the root view dismisses, and a tap on send passes
 * the trimmed input and this popup to the presenter. Show and dismiss both slide the
 * work_edit_layout child vertically.
 */
package com.elsanex.toyo.function.topic.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.EditText

import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.topic.presenter.CounselingPresenter

import razerdp.basepopup.BasePopupWindow


/**
 * 发布评论和回复的Popup
 */
class CommentReplyPopup(
    context: Context?,
    width: Int,
    height: Int
) :
    BasePopupWindow(context, width, height) {

    /**
     * Stays null until setCommentTarget supplies a value; while it is null, taps on send do
     * nothing.
     */
    private var commentId: String? = null
    /**
     * Read on every send tap, so setCommentTarget must run before the user can tap send, or this
     * lateinit access throws.
     */
    private lateinit var counselingPresenter: CounselingPresenter

    private var contentView: View? = null
    private var commentInput: EditText? = null

    init {
        setContentView(R.layout.popup_comment)
    }

    /**
     * 关闭弹窗
     */
    private fun onCloseClick(o: Any) {
        dismiss()
    }

    /**
     * 发布评论
     */
    private fun onSendClick(o: Any) {
        if (commentId == null) {
            return
        }
        // Nothing is sent if the input view or its text is null; otherwise the text is trimmed, so
        // an input of "  hi " goes out as "hi".
        commentInput?.text?.let { counselingPresenter.sendComment(commentId!!, it.toString().trim(), this) }
    }

    fun setCommentTarget(commentId: String?, counselingPresenter: CounselingPresenter) {
        this.commentId = commentId
        this.counselingPresenter = counselingPresenter
    }


    /**
     * onCreateDismissAnimation and onCreateShowAnimation use mirrored ranges, 0f to 1f and 1f to 0f, with the same 350.
     */
    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0f, 1f, 350)
    }

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 350)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        this.contentView = contentView
        if (contentView != null) {
            // 点击关闭
            RxView.clicks(contentView).subscribe { onCloseClick(it) }
            // 点击发布
            commentInput = contentView.findViewById(R.id.comment_input)
            RxView.clicks(contentView.findViewById(R.id.send_comment)).subscribe { onSendClick(it) }
        }
    }

    override fun getDisplayAnimateView(): View? {
        // Returns null until onViewCreated has stored the content view.
        return contentView?.findViewById<View>(R.id.work_edit_layout)
    }

}
