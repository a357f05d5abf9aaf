package com.elsanex.toyo.function.course.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.bean.CourseBean
import com.elsanex.toyo.function.course.presenter.CourseInfoPresenter
import me.valmetor.base.tools.app.HtmlCompat
import razerdp.basepopup.BasePopupWindow

class PayPopup(context: Context?, width: Int, height: Int) : BasePopupWindow(context, width, height) {

    private var popupView: View? = null
    private var titleView: TextView? = null
    private var course: CourseBean? = null
    private lateinit var courseInfoPresenter: CourseInfoPresenter

    init {
        super.setContentView(R.layout.pop_pay)

    }

    /**
     * titleView is assigned only in onViewCreated. If setData runs before that, the ?. skips the
     * message and it is never set.
     */
    fun setData(course: CourseBean?, courseInfoPresenter: CourseInfoPresenter) {
        this.course = course
        this.courseInfoPresenter = courseInfoPresenter
        // A null course renders as the text "null" inside the title, since string templates print
        // null that way.
        val text = "您正在购买<font color='#FA2C2C'>${course?.title}</font>的课程，即将前往<font color='#FA2C2C'>微信支付</font>。"
        titleView?.text = HtmlCompat.fromHtml(text)
    }

    override fun getDisplayAnimateView(): View? {

        return popupView?.findViewById(R.id.ll_content)
    }

    override fun onCreateDismissAnimation(): Animation {
        // The dismiss animation passes false and the show animation true to the same scale helper.
        return getDefaultScaleAnimation(false)
    }

    override fun onCreateShowAnimation(): Animation {
        return getDefaultScaleAnimation(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        popupView = contentView
        if (contentView != null) {
            RxView.clicks(contentView.findViewById<View>(R.id.tv_cancel))
                .subscribe {
                    dismiss()
                }

            titleView = contentView.findViewById(R.id.tv_pop_msg)
            RxView.clicks(contentView.findViewById<View>(R.id.tv_confirm)).subscribe {
                // buyCourse receives the course even when it is null, and dismiss() runs without waiting
                // for the purchase.
                courseInfoPresenter.buyCourse(course)
                dismiss()
            }
        }
    }

}
