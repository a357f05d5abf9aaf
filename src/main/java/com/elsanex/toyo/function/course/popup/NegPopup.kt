/*
 * Uses the same comment layout as CommentPopup but posts through OrderPresenter.sendComment.
 * setData gives the target id and presenter. onViewCreated binds a root tap that closes the popup
 * without hiding the keyboard, plus the send button. Show and dismiss slide vertically over 350 ms
 * using 0.0 and 1.0 fractions.
 */
package com.elsanex.toyo.function.course.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.professor.presenter.OrderPresenter
import razerdp.basepopup.BasePopupWindow

class NegPopup(context: Context?, width: Int, height: Int) : BasePopupWindow(context, width, height) {

    /**
     * Nullable here, unlike CommentPopup's lateinit field, so getDisplayAnimateView can run before
     * onViewCreated.
     */
    private var popupView: View? = null
    private var inputEdit: EditText? = null
    private var targetId: String? = null
    /**
     * Set only by setData together with targetId. Send reaches it only after the targetId null
     * check passes.
     */
    private lateinit var orderPresenter: OrderPresenter

    init {
        super.setContentView(R.layout.popup_comment)

    }

    fun setData(targetId: String?, orderPresenter: OrderPresenter) {
        this.targetId = targetId
        this.orderPresenter = orderPresenter
    }

    override fun getDisplayAnimateView(): View? {

        // popupView is null until onViewCreated runs, and then this returns null.
        return popupView?.findViewById(R.id.ll_content)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0.0f, 1.0f, 350)
    }

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1.0f, 0.0f, 350)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        popupView = contentView
        // contentView is typed as a non-null View, so this branch always runs.
        if (contentView != null) {
            RxView.clicks(contentView)
                .subscribe {
                    dismiss()
                }

            // The !! cannot fail, because popupView was assigned from contentView just above.
            inputEdit = popupView!!.findViewById(R.id.input_edit_text)
            RxView.clicks(popupView!!.findViewById<View>(R.id.send)).subscribe {
                // targetId is a mutable property, so the call below re-reads it with !! instead of
                // smart-casting.
                if (targetId != null) {
                    inputEdit?.text?.let { text ->
                        val content = text.toString().trim()
                        //发送评论

                        orderPresenter.sendComment(targetId!!, content, this@NegPopup)
                    }
                }
            }
        }
    }

}
