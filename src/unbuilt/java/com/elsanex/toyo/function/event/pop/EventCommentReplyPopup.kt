/*
 * Collects a reply to one event comment and hands it to EventPresenter.replyComment. init inflates
 * popup_comment, and setReplyTarget stores the target id and presenter. onViewCreated makes a tap
 * on the root dismiss the popup and makes the submit button send the trimmed text of et_comment
 * together with this popup.
 */
package com.elsanex.toyo.function.event.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.presenter.EventPresenter
import razerdp.basepopup.BasePopupWindow
import unnamed.PopupAnimationUtils

/**
 * 评论回复
 */
class EventCommentReplyPopup(context: Context?, width: Int, height: Int) :
    BasePopupWindow(context, width, height) {

    private var popupView: View? = null
    private var commentId: String? = null

    private var editText: EditText? = null

    /**
     * Read only when commentId is non-null, which can only be after setReplyTarget has assigned
     * it.
     */
    private lateinit var eventPresenter: EventPresenter

    init {
        setContentView(R.layout.popup_comment)
    }

    fun setReplyTarget(commentId: String?, eventPresenter: EventPresenter) {
        this.commentId = commentId
        this.eventPresenter = eventPresenter
    }

    /**
     * 重写创建显示动画
     */
    override fun onCreateShowAnimation(): Animation {
        val showAnima: Animation = PopupAnimationUtils.getTranslateVerticalAnimation(500, 0, 300)
        return showAnima
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        popupView = contentView

        contentView?.run {
            // 设置点击消失
            RxView.clicks(contentView)
                .subscribe { dismiss() }
            editText = popupView!!.findViewById(R.id.et_comment)
            RxView.clicks(popupView!!.findViewById<View>(R.id.tv_submit))
                .subscribe {
                    // With a null commentId the tap does nothing. Blank input still goes out as an
                    // empty string after trim, and the popup is not dismissed here.
                    commentId?.let {
                        editText?.text?.let { text ->
                            eventPresenter.replyComment(it, text.toString().trim(), this@EventCommentReplyPopup)
                        }
                    }
                }
        }
    }
}
