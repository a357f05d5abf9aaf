/*
 * Collects comment text for one course target and sends it through CourseInfoPresenter. setData
 * supplies the target id and presenter. onViewCreated binds a root tap, which hides the keyboard
 * and closes the popup, and the send button. On send, the trimmed text and the popup itself go to
 * sendComment; the handler neither clears the field nor dismisses.
 */
package com.elsanex.toyo.function.course.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.course.presenter.CourseInfoPresenter
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import me.valmetor.base.tools.app.KeyboardUtil
import razerdp.basepopup.BasePopupWindow

class CommentPopup(context: Context?, width: Int, height: Int)
    : BasePopupWindow(context, width, height) {

    /**
     * The lateinit field is assigned in onViewCreated, so calling getDisplayAnimateView() before
     * onViewCreated throws UninitializedPropertyAccessException.
     */
    private lateinit var popupView: View
    private var inputEdit: EditText? = null
    /**
     * While this is null, send does nothing.
     */
    private var targetId: String? = null
    /**
     * Set only by setData, which also sets targetId. Send checks targetId first, so it reads this
     * field only after setData.
     */
    private lateinit var courseInfoPresenter: CourseInfoPresenter

    init {
        super.setContentView(R.layout.popup_comment)
    }

    fun setData(targetId: String?, courseInfoPresenter: CourseInfoPresenter) {
        this.targetId = targetId
        this.courseInfoPresenter = courseInfoPresenter
    }

    override fun onCreateShowAnimation(): Animation {
        // Uses the Int overload: offset 500 to 0 over 300 ms. No dismiss animation is overridden.
        return getTranslateVerticalAnimation(500, 0, 300)
    }

    override fun getDisplayAnimateView(): View? {
        return popupView.findViewById(R.id.ll_content)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // The cast throws ClassCastException unless context returns an RxAppCompatActivity. The
        // activity is kept for hiding the keyboard on root taps.
        val rxAppCompatActivity = context as RxAppCompatActivity
        popupView = contentView
        RxView.clicks(popupView).subscribe {
            KeyboardUtil.hideSoftKeyboard(rxAppCompatActivity)
            dismiss()
        }

        inputEdit = contentView.findViewById(R.id.input_edit_text)
        RxView.clicks(popupView.findViewById<View>(R.id.send)).subscribe {
            // A local copy lets the null check smart-cast. Kotlin cannot smart-cast a mutable
            // property.
            val targetId = targetId
            if (targetId != null) {
                // An all-space field is still sent as an empty string; "  hi " becomes "hi".
                inputEdit?.text?.let { text ->
                    val content = text.toString().trim()
                    //发送评论

                    courseInfoPresenter.sendComment(targetId, content, this@CommentPopup)
                }
            }
        }
    }

}
