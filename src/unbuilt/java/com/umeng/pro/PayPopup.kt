/*
 * Confirmation popup shown before paying for a course. onCreateContentView inflates pop_pay.
 * Cancel only dismisses, while confirm calls courseInfoPresenter.pay(courseBean) and then
 * dismisses. setMessage stores the course and presenter and fills in the text, so it must run
 * before confirm is tapped.
 */
package com.umeng.pro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.bean.CourseBean
import me.valmetor.base.tools.app.HtmlCompat
import razerdp.basepopup.BasePopupWindow
import com.jakewharton.rxbinding2.view.RxView

class PayPopup(context: Context?, width: Int, height: Int) : BasePopupWindow(context, width, height) {

    /**
     * This may stay null, and then pay receives null.
     */
    private var courseBean: CourseBean? = null
    /**
     * Only setMessage assigns this, so a confirm tap before setMessage throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var courseInfoPresenter: CourseInfoPresenter
    private var popupView: View? = null
    private var messageTextView: TextView? = null

    override fun onCreateDismissAnimation(): Animation {
        return getDefaultScaleAnimation(false)
    }

    override fun onCreateShowAnimation(): Animation {
        return defaultScaleAnimation
    }

    /**
     * Show and dismiss animations act on the rl_pop child, and this is null until the content view
     * exists.
     */
    override fun getDisplayAnimateView(): View? {
        return popupView?.findViewById(R.id.rl_pop)
    }

    override fun onCreateContentView(): View? {
        // Inflating with a null parent means the root's layout params get no parent to resolve
        // against.
        popupView = LayoutInflater.from(context).inflate(R.layout.pop_pay, null)

        popupView?.let { view ->
            RxView.clicks(
                view.findViewById(R.id.tv_cancel)
            ).subscribe(object : ClickConsumer<Any?> {
                override fun accept(value: Any?) {
                    dismiss()
                }
            })

            // messageTextView stays null until this point. If setMessage runs earlier, it still
            // stores the course and presenter but leaves the text unset.
            messageTextView = view.findViewById(R.id.tv_pop_msg)

            RxView.clicks(
                view.findViewById(R.id.tv_sure)
            ).subscribe(object : ClickConsumer<Any?> {
                override fun accept(value: Any?) {
                    courseInfoPresenter.pay(courseBean)
                    dismiss()
                }
            })
        }

        return popupView
    }

    fun setMessage(courseBean: CourseBean?, courseInfoPresenter: CourseInfoPresenter) {
        this.courseBean = courseBean
        this.courseInfoPresenter = courseInfoPresenter
        // The HTML tells the user they are buying the course and will go to WeChat Pay, with the
        // title and payment method in red. A null title shows as "null".
        val message =
            "您正在购买<font color='#FA2C2C'>${courseBean?.title}</font>的课程，即将前往<font color='#FA2C2C'>微信支付</font>。"
        messageTextView?.text = HtmlCompat.fromHtml(message)
    }
}
