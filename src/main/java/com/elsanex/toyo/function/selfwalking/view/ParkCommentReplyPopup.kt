/*
 * Shows a reply popup that uses the same popup_comment layout and slide animations as the park
 * comment popup. On publish it sends the trimmed text with a comment id to the presenter's
 * addComment. setCommentId sets the id and the presenter together, and it must run before publish
 * is tapped because presenter is lateinit.
 */
package com.elsanex.toyo.function.selfwalking.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import com.elsanex.toyo.R
import com.elsanex.toyo.function.selfwalking.presenter.ParkDetailPresenter
import com.jakewharton.rxbinding2.view.RxView
import razerdp.basepopup.BasePopupWindow

class ParkCommentReplyPopup(context: Context?, w: Int, h: Int) : BasePopupWindow(context, w, h) {

    private var editContent: EditText? = null
    private var commentId: String? = null
    private var popupView: View? = null
    private lateinit var presenter: ParkDetailPresenter

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 350)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0f, 1f, 350)
    }

    override fun getDisplayAnimateView(): View? {
        return popupView?.findViewById(R.id.dialog_container)
    }

    override fun onCreateContentView(): View? {
        popupView = LayoutInflater.from(context).inflate(R.layout.popup_comment, null)
        popupView?.let {
            // Clicks on the root view dismiss the popup
            RxView.clicks(it).subscribe {
                dismiss()
            }
            editContent = it.findViewById(R.id.comment_edittext)
            RxView.clicks(it.findViewById<View>(R.id.comment_publish)).subscribe {
                // When no comment id is set, a publish tap does nothing, so the presenter is never
                // reached. The id fills the same first argument that the park popup fills with a
                // park id.
                commentId?.let { id ->
                    editContent?.text?.let {
                        presenter.addComment(id, it.toString().trim(), this@ParkCommentReplyPopup)
                    }
                }
            }
        }
        return popupView
    }

    /**
     * Null is accepted here and leaves publish inert until a non-null id is passed in.
     */
    fun setCommentId(commentId: String?, presenter: ParkDetailPresenter) {
        this.commentId = commentId
        this.presenter = presenter
    }
}
