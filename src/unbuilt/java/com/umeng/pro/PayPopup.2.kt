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

class PayPopup(context: Context?, width: Int, height: Int) :BasePopupWindow(context, width, height) {

    private var messageTextView: TextView? = null

    private var courseBean: CourseBean? = null

    private lateinit var popupView: View

    override fun onCreateDismissAnimation(): Animation {
        return getDefaultScaleAnimation(false)
    }

    override fun onCreateShowAnimation(): Animation {
        return defaultScaleAnimation
    }

    /**
     * Call only after onCreateContentView, because popupView is lateinit and would otherwise
     * throw. Each call adds another click subscription to rl_pay.
     */
    fun setMessage(info: String) {
        // The message is rendered as HTML, so markup in info is interpreted rather than shown
        // literally.
        messageTextView?.text = HtmlCompat.fromHtml(info)
        popupView.findViewById<View>(R.id.rl_pay).clickEvent().subscribe (object : ClickConsumer<Any>() {
            override fun accept(t: Any?) {
                i()
            }
        })
    }


    override fun onCreateContentView(): View? {
        popupView = LayoutInflater.from(context).inflate(R.layout.pop_pay, null)
        popupView.findViewById<View>(R.id.tv_cancel).clickEvent().subscribe (object : ClickConsumer<Any>() {
            override fun accept(any: Any?) {
                i()
            }
        })
        // Kept as a field so setMessage can update the text after inflation.
        messageTextView = popupView.findViewById<TextView>(R.id.tv_pop_msg)

        return popupView
    }
}
