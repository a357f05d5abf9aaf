package com.elsanex.toyo.function.old.meet.view

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.EditText

import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.meet.control.MeetPresenter

import java.util.concurrent.TimeUnit

import razerdp.basepopup.BasePopupWindow

import unnamed.AnimUtil

class LeaveMessagePopup(context: Context?, wid: Int, height: Int) : BasePopupWindow(context, wid, height) {

    /**
     * Set through bind before the send button is clicked, or the click throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var meetPresenter: MeetPresenter
    private var contentView: View? = null
    private var targetId: String? = null
    private var commentInput: EditText? = null

    init {
        setContentView(R.layout.popup_comment)
    }

    fun bind(target: String?, meetPresenter: MeetPresenter) {
        targetId = target
        this.meetPresenter = meetPresenter

    }

    override fun onCreateShowAnimation(): Animation {
        return AnimUtil.translateVertical(500,0, 300)
    }

    // view that carries the show/dismiss animation
    override fun getDisplayAnimateView(): View? {
        return contentView?.findViewById(R.id.popup_anima)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        this.contentView = contentView
        contentView.let {
            RxView.clicks(contentView).subscribe {
                dismiss()
            }
            commentInput = contentView.findViewById(R.id.comment_input)
            // throttleFirst passes only the first click in each 1500 ms window, so rapid taps send
            // one comment.
            RxView.clicks(contentView.findViewById(R.id.send)).throttleFirst(1500, TimeUnit.MILLISECONDS).subscribe {
                if (targetId != null && commentInput?.text != null)
                    // `this` in this lambda is the popup itself. It is passed along with the
                    // trimmed input text.
                    meetPresenter.sendComment(targetId!!, commentInput!!.text.toString().trim(), this)

            }

        }
    }
}
