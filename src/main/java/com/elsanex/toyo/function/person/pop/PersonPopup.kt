/*
 * An action popup for another user, offering block or unblock, report, and cancel. bindUser stores
 * the user id and block state, and onViewCreated wires the clicks. The shield label calls
 * UserManager to unblock or block, depending on the stored state. Report opens ReportActivity for
 * the user and closes the popup, while cancel or any tap on the root only closes it. userId is
 * lateinit, so bindUser must run before the shield or report label is tapped, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.elsanex.toyo.function.person.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.function.report.ReportActivity
import com.elsanex.toyo.function.report.ReportBean

import me.valmetor.base.base.SimBaseCallBack

import org.simple.eventbus.EventBus

import razerdp.basepopup.BasePopupWindow


class PersonPopup(context: Context?, wid: Int, height: Int) : BasePopupWindow(context, wid, height) {

    private var contentView: View? = null
    /**
     * Only bindUser sets this, and it picks both the label text and which UserManager call a click
     * makes.
     */
    private var blocked: Boolean = false
    private lateinit var userId: String
    private var shieldText: TextView? = null

    init {
        setContentView(R.layout.pop_per_case)
    }

    override fun onCreateDismissAnimation(): Animation {
        // Float overload, 0f to 1f over 350 ms, the mirror of the show animation below.
        return getTranslateVerticalAnimation(0f, 1f, 350)
    }

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 350)
    }

    /**
     * shieldText is assigned only in onViewCreated. If this runs first, the label keeps its layout text,
     * although blocked and userId still take effect.
     */
    fun bindUser(block: Boolean, uid: String) {
        userId = uid
        blocked = block
        if (blocked) {
            // Each label names the action that a tap will take in the current state.
            shieldText?.text = "取消拉黑"
        } else {
            shieldText?.text = "拉黑该用户"
        }
    }

    // view that carries the show/dismiss animation
    override fun getDisplayAnimateView(): View? {
        return contentView?.findViewById(R.id.popup_anima)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        this.contentView = contentView
        contentView.let {
            // This must be set before the `!!` below, which throws if the layout has no tv_shield
            // view.
            shieldText = contentView.findViewById(R.id.tv_shield)
            RxView.clicks(contentView).subscribe { dismiss() }
            RxView.clicks(contentView.findViewById(R.id.tv_cancel)).subscribe { dismiss() }
            RxView.clicks(shieldText!!).subscribe {
                // blocked picks unblock or block. Both branches post userId under the tag
                // "person_update" and call dismiss() only on success. blocked itself is not updated
                // here.
                if (blocked) {
                    UserManager.instance.reMove(userId, object : SimBaseCallBack<Boolean>() {
                        override fun onSuccess() {
                            super.onSuccess()
                            EventBus.getDefault().post(userId, "person_update")
                            this@PersonPopup.dismiss()
                        }
                    })
                } else {
                    UserManager.instance.blackUser(userId, object : SimBaseCallBack<Boolean>() {
                        override fun onSuccess() {
                            super.onSuccess()
                            EventBus.getDefault().post(userId, "person_update")
                            this@PersonPopup.dismiss()
                        }
                    })
                }
            }
            RxView.clicks(contentView.findViewById(R.id.tv_report)).subscribe {
                // `context` resolves to the inherited BasePopupWindow member, because the
                // constructor parameter is not in scope inside methods.
                val activity = context
                // The user id fills both id fields of the bean, under the type "user".
                ReportActivity.start(activity, ReportBean("user", userId, userId))
                // The popup closes right after the activity is started, without waiting for any
                // report result.
                dismiss()
            }

        }
    }
}
