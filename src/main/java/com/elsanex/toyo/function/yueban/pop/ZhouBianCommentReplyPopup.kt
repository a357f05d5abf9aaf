/*
 * Bottom popup for writing a reply. It inflates the comment layout itself and closes when the root
 * view is tapped. On submit it sends the typed text through the presenter. Callers must call
 * bindComment, and setEventId where an event applies, before the user submits, since both values
 * are read only at submit time.
 */
package com.elsanex.toyo.function.yueban.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.umeng.pro.YuebanPresenter
import razerdp.basepopup.BasePopupWindow

class ZhouBianCommentReplyPopup(context: Context?, width: Int, height: Int): BasePopupWindow(context, width, height) {
    private var commentId: String? = null
    private var eventId: String? = null

    private var contentView: View? = null

    private var presenter: YuebanPresenter? = null
    private var inputEditText: EditText? = null

    override fun onCreateContentView(): View? {
        contentView = createPopupById(R.layout.popup_comment)
        contentView?.apply {
            // Taps on the root view close the popup without sending anything.
            RxView.clicks(this).subscribe{dismissOnContentClick(it)}
            inputEditText = findViewById(R.id.et_input)
            RxView.clicks(findViewById(R.id.btn_submit)).subscribe { onSubmitClick(it) }
        }
        return contentView
    }

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 300)
    }

    fun bindComment(commentId:String?, presenter: YuebanPresenter?) {
        this.commentId  = commentId
        this.presenter = presenter
    }

    fun setEventId(eventId: String) {
        this.eventId = eventId
    }

    private fun dismissOnContentClick(any: Any) {
        dismiss()
    }

    private fun onSubmitClick(any: Any) {
        // Nothing is sent while commentId is null, so a submit before bindComment does nothing; a
        // missing event id goes out as an empty string, and the popup stays open after sending.
        commentId?.let {
            inputEditText?.text?.toString()?.let {
                presenter?.commitZhouBianComment(null, it, eventId?: "", commentId?: "", "")
            }
        }
    }
}
