/*
 * A popup for writing a reply to a circle comment. It inflates the comment layout and closes when
 * its content root is tapped. The commit button sends the trimmed text, the stored comment id and
 * the isSecond flag to the presenter, along with the popup itself. setCommentId supplies both the
 * id and the presenter, so a commit tap before that call does nothing.
 */
package com.elsanex.toyo.function.sport.view.circle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import com.elsanex.toyo.R
import com.umeng.pro.CirclePresenter
import com.jakewharton.rxbinding2.view.RxView
import razerdp.basepopup.BasePopupWindow

class CircleCommentReplyPopup(context: Context?, w: Int, h: Int) : BasePopupWindow(context, w, h) {

    private var contentView: View? = null
    private var editContent: EditText? = null
    /**
     * The popup slides in vertically using the translate animation from the base popup class.
     */
    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(500, 0, 300)
    }

    private var commentId: String? = null
    private lateinit var presenter: CirclePresenter
    private var isSecond: Boolean = false
    private var replyName: String = ""
    fun setSecond(isSecond: Boolean) {
        this.isSecond = isSecond
    }

    override fun onCreateContentView(): View? {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_comment, null)
        contentView?.run {
            // A tap on the root content view dismisses the popup.
            RxView.clicks(this).subscribe {
                dismiss()
            }
            editContent = findViewById(R.id.et_content)
            RxView.clicks(findViewById<View>(R.id.tvCommit))
                .subscribe {
                    // If setCommentId has not stored an id yet, the tap is ignored. That also
                    // keeps the lateinit presenter from being read before it is assigned.
                    commentId?.let { id ->
                        editContent?.run {
                            text?.toString()?.let {
                                presenter.commitCommentReply(id, isSecond,
                                    it.trim(), this@CircleCommentReplyPopup)
                            }
                        }
                    }
                }
        }

        return contentView
    }

    fun setCommentId(commentId: String?, presenter: CirclePresenter) {
        this.commentId = commentId
        this.presenter = presenter
        // The hint is built from isSecond and replyName as they are now, so setSecond and
        // setReplyName must be called first. For example, replyName "Li" gives the hint "回复Li: ".
        // The hint is only set if the content view has already been inflated.
        if (isSecond) {
            contentView?.findViewById<EditText>(R.id.et_content)?.hint = "回复${replyName}: "
        }

    }

    fun setReplyName(replyName: String) {
        this.replyName = replyName
    }

}
