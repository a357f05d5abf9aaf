/*
 * Shows a popup where the user types a reply to a comment and publishes it through a
 * TopicInfoPresenter. setCommentId must run before the publish button is tapped, since reading the
 * unset lateinit presenter throws. onCreateContentView inflates the layout, dismisses on a tap
 * anywhere on it and sends the reply on a publish tap.
 */
package com.umeng.pro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import com.elsanex.toyo.R
import razerdp.basepopup.BasePopupWindow
import com.jakewharton.rxbinding2.view.RxView

/**
 * 评论回复弹框
 */
class CommentReplyPopup(context: Context?, w: Int, h: Int) : BasePopupWindow(context, w, h) {
    private var popupView: View? = null
    private var editContent: EditText? = null
    private var commentId: String? = null
    /**
     * Assigned only in setCommentId.
     */
    private lateinit var counselingPresenter: TopicInfoPresenter

    // Vertical translation from 1 to 0 over 350 ms
    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 350)
    }

    // Vertical translation from 0 to 1 over 350 ms
    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0f, 1f, 350)
    }

    /**
     * The show and dismiss animations run on the spill view, and this returns null until the
     * content view exists.
     */
    override fun getDisplayAnimateView(): View? {
        return popupView?.findViewById(R.id.spill)
    }

    override fun onCreateContentView(): View? {
        popupView = LayoutInflater.from(context).inflate(R.layout.popup_comment, null)
        popupView?.let {
            RxView.clicks(it).subscribe { dismiss() }
            editContent = it.findViewById<EditText>(R.id.edit_comment_content)
            RxView.clicks(it.findViewById(R.id.btn_comment_publish)).subscribe {
                // With a null comment id the tap does nothing, and the text is trimmed, so " hi "
                // is sent as "hi".
                commentId?.let { commentId ->
                    editContent?.text?.let { text ->
                        counselingPresenter.replyComment(commentId, text.toString().trim(), this)
                    }
                }
            }
        }

        return popupView
    }

    fun setCommentId(commentId: String?, counselingPresenter: TopicInfoPresenter) {
        this.commentId = commentId
        this.counselingPresenter = counselingPresenter
    }
}
