/*
 * Shows a comment-entry popup that slides up, closes when its root view is clicked, and on publish
 * sends the trimmed text and park id to the presenter's addComment. setParkId must run before
 * publish is tapped, because parkId and presenter are lateinit.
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

class ParkCommentPopup(context: Context?, w: Int, h: Int) : BasePopupWindow(context, w, h) {

    private var editContent: EditText? = null
    private lateinit var parkId: String
    private var popupView: View? = null
    private lateinit var presenter: ParkDetailPresenter

    override fun onCreateShowAnimation(): Animation {
        // The popup moves vertically from 1f to 0f over 350 ms, and the dismiss animation runs the
        // same path in reverse.
        return getTranslateVerticalAnimation(1f, 0f, 350)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0f, 1f, 350)
    }

    override fun getDisplayAnimateView(): View? {
        // Only the dialog_container child is animated, and this returns null until
        // onCreateContentView has inflated the layout.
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
                editContent?.text?.let {
                    // The popup itself goes in as the third argument, and whitespace-only input
                    // arrives as an empty string.
                    presenter.addComment(parkId, it.toString().trim(), this@ParkCommentPopup)
                }
            }
        }
        return popupView
    }

    fun setParkId(parkId: String, presenter: ParkDetailPresenter) {
        this.parkId = parkId
        this.presenter = presenter
    }
}
