/*
 * A popup that inflates a comment layout and slides vertically on show and dismiss. It sends the
 * trimmed text, the order id and itself to the presenter's submitOrder when the commit view is
 * tapped. onCreateContentView stores the inflated view in popupView, and getDisplayAnimateView
 * searches it for rlRoot so the animations move that child. setOrderId supplies the id and
 * presenter and must come before a commit tap.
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

class NegPopup(
    context: Context?,
    width: Int,
    height: Int
) : BasePopupWindow(context, width, height) {

    private var editContent: EditText? = null
    private var orderId: String? = null
    /**
     * setOrderId must run before the commit button is tapped, or reading this throws.
     */
    private lateinit var orderPresenter: OrderPresenter
    private var popupView: View? = null

    /**
     * Slides from 1 to 0 over 350 ms; dismissal reverses it.
     */
    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 350)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0f, 1f, 350)
    }

    /**
     * Returns null until onCreateContentView has set popupView, and also if the layout has no
     * rlRoot view.
     */
    override fun getDisplayAnimateView(): View? {
        return popupView?.findViewById(R.id.rlRoot)
    }

    /**
     * A later call replaces both values; a null orderId makes every commit tap do nothing.
     */
    fun setOrderId(orderId: String?, presenter: OrderPresenter) {
        this.orderId = orderId
        orderPresenter = presenter
    }

    override fun onCreateContentView(): View? {
        // Inflating with a null parent means the layout's root gets no parent layout params at
        // inflation time.
        popupView = LayoutInflater.from(m()).inflate(R.layout.popup_comment, null)
        if (popupView != null) {
            RxView.clicks(popupView!!).subscribe {
                i()
            }
            editContent = popupView!!.findViewById(R.id.editContent)
            val tvCommentCommit = popupView!!.findViewById<View>(R.id.tvCommentCommit)
            RxView.clicks(tvCommentCommit).subscribe {
                // Nothing is submitted without an order id; the text is trimmed before sending.
                if (orderId != null && editContent != null && editContent!!.text != null) {
                    orderPresenter.submitOrder(
                        orderId!!,
                        editContent!!.text.toString().trim(),
                        this
                    )
                }
            }
        }
        return popupView
    }
}
