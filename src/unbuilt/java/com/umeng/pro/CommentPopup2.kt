package com.umeng.pro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import com.elsanex.toyo.R
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import me.valmetor.base.tools.app.KeyboardUtil
import razerdp.basepopup.BasePopupWindow
import com.jakewharton.rxbinding2.view.RxView

/**
 * Bottom comment popup. setCourseAndPresenter must run before send is clicked, because
 * courseInfoPresenter is lateinit.
 */
class CommentPopup2 constructor(context: Context?, width: Int, height: Int) :
    BasePopupWindow(context, width, height) {
    private lateinit var popupView: View
    private var editContent: EditText? = null
    private var courseId: String? = null
    private lateinit var courseInfoPresenter: CourseInfoPresenter
    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(500, 0, 300)
    }

    override fun getDisplayAnimateView(): View? {
        return popupView.findViewById(R.id.rl_comment)
    }

    override fun onCreateContentView(): View? {
        // Fails with a cast error unless the popup's context is an RxAppCompatActivity; hiding the
        // keyboard needs that activity.
        val activity = m() as RxAppCompatActivity
        popupView = LayoutInflater.from(m()).inflate(R.layout.popup_comment, null)
        // Events on the root view hide the soft keyboard before i() is called.
        RxView.clicks(popupView).subscribe {
            KeyboardUtil.hideSoftKeyboard(activity)
            i()
        }
        editContent = popupView.findViewById(R.id.edit_comment_content)
        RxView.clicks(popupView.findViewById(R.id.btn_comment_send)).subscribe {
            // Send does nothing without a courseId. The text is trimmed, but blank text is still
            // passed on.
            courseId?.let {
                val courseId = it
                val edit = editContent?.text
                edit?.let {
                    courseInfoPresenter.sendComment(courseId, it.toString().trim(), this@CommentPopup2)
                }
            }
        }
        return popupView
    }

    fun setCourseAndPresenter(courseId: String?, courseInfoPresenter: CourseInfoPresenter) {
        this.courseId = courseId
        this.courseInfoPresenter = courseInfoPresenter
    }
}
