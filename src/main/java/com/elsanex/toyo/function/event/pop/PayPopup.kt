/*
 * Shows a payment prompt whose message is rendered from HTML, with cancel, confirm and pay-row
 * taps each closing it. init inflates pop_pay, onViewCreated keeps the root and the tv_pop_msg
 * view, and setMessage then fills the message and wires confirm and the pay row, so it needs
 * onViewCreated to have run. Show and dismiss call the same scale helper with true and false.
 */
package com.elsanex.toyo.function.event.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.bean.CourseBean
import me.valmetor.base.tools.app.HtmlCompat
import razerdp.basepopup.BasePopupWindow

/**
 * 活动支付弹框
 */
class PayPopup(context: Context?, width: Int, height: Int) :
    BasePopupWindow(context, width, height) {

    private lateinit var popupView: View

    private var course: CourseBean? = null
    private var messageView: TextView? = null

    init {
        setContentView(R.layout.pop_pay)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getDefaultScaleAnimation(false)
    }

    /**
     * Call after onViewCreated. popupView is lateinit, so earlier access throws.
     */
    fun setMessage(info: String) {
        // If messageView is still null, the text is dropped without error.
        messageView?.run {
            text =  HtmlCompat.fromHtml(info)
        }
        // 点击后关闭弹窗
        popupView?.run {
            RxView.clicks(findViewById<View>(R.id.tv_confirm))
                .subscribe { dismiss() }
            // the pay row closes it too
            RxView.clicks(findViewById<View>(R.id.rl_pay))
                .subscribe { dismiss() }
        }
    }

    /**
     * Pairs with onCreateDismissAnimation, which passes false to the same helper.
     */
    override fun onCreateShowAnimation(): Animation {
        return getDefaultScaleAnimation(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        popupView = contentView
        contentView?.run {
            // 设置点击消失
            RxView.clicks(findViewById<View>(R.id.tv_cancel))
                .subscribe { dismiss() }
            // Cached here so setMessage need not look it up again.
            messageView = findViewById(R.id.tv_pop_msg)
        }
    }
}
