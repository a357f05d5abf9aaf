package com.umeng.pro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import com.elsanex.toyo.R
import razerdp.basepopup.BasePopupWindow
import com.jakewharton.rxbinding2.view.RxView

class EventCommentReplyPopup(context: Context?, w: Int, h: Int) : BasePopupWindow(context, w, h) {
    private var popupView: View? = null
    private var editContent: EditText? = null
    private var commentId: String? = null
    /**
     * bindComment must run before the send button is tapped, otherwise this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var eventPresenter: EventPresenter

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(500, 0, 300)
    }

    override fun onCreateContentView(): View? {
        popupView = LayoutInflater.from(context).inflate(R.layout.popup_comment, null)
        popupView?.let {
            // Tapping the root view dismisses the popup.
            RxView.clicks(it).subscribe(object : ClickConsumer<Any> {

                override fun accept(event: Any) {
                    this@EventCommentReplyPopup.dismiss()
                }
            })
            editContent = it.findViewById<EditText>(R.id.edit_content)

            RxView.clicks(it.findViewById<View>(R.id.tvSendComment)).subscribe(object : ClickConsumer<Any> {

                override fun accept(event: Any) {
                    // Taps are ignored until a comment id is bound. The text is trimmed, and an
                    // empty result is still sent.
                    if (commentId != null) {
                        editContent?.text?.let {
                            eventPresenter.replyComment(commentId!!, it.trim().toString(), this@EventCommentReplyPopup)
                        }
                    }
                }
            })
        }
        return popupView
    }

    fun bindComment(commentId: String?, eventPresenter: EventPresenter) {
        this.commentId = commentId
        this.eventPresenter = eventPresenter
    }

}
