/*
 * Builds a popup listing five report reasons plus cancel. Picking a reason sends a report through
 * UserManager with the popup's type, target id and user id, then closes the popup. The show and
 * dismiss animations slide vertically over 350 ms in opposite directions. show() builds the popup
 * with -1 for both width and height, displays it, and then sets it focusable.
 */
package com.elsanex.toyo.common.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.jakewharton.rxbinding2.view.RxView
import razerdp.basepopup.BasePopupWindow

class ReportPopup(
    private val reportType: String,
    private val userId: String?,
    private val targetId: String?,
    context: Context?, width: Int, height: Int
) : BasePopupWindow(context, width, height) {
    /**
     * Holds the inflated content view. It stays null until onCreateContentView runs.
     */
    private var popupView: View? = null

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(
            0f, 1f, 350
        )
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(
            1f, 0f, 350
        )
    }

    override fun onCreateContentView(): View? {
        popupView = LayoutInflater.from(context).inflate(
            R.layout.popup_report, null
        )
        popupView?.apply {
            // Each reason option reports its own fixed text and then calls dismiss(). The root view and
            // cancel only call dismiss() and send no report.
            RxView.clicks(this).subscribe { dismiss() }
            RxView.clicks(findViewById(R.id.tv_about1)).subscribe {
                report("垃圾广告")
                dismiss()
            }
            RxView.clicks(findViewById(R.id.tv_about2)).subscribe {
                report("淫秽色情")
                dismiss()
            }
            RxView.clicks(findViewById(R.id.tv_about3)).subscribe {
                report("低俗辱骂")
                dismiss()
            }
            RxView.clicks(findViewById(R.id.tv_about4)).subscribe {
                report("涉政涉密")
                dismiss()
            }
            RxView.clicks(findViewById(R.id.tv_about5)).subscribe {
                report("欺诈谣言")
                dismiss()
            }
            RxView.clicks(findViewById(R.id.tv_cancel)).subscribe { dismiss() }
        }
        return popupView
    }

    /**
     * The target id is passed to UserManager before the user id, the reverse of the constructor
     * order. A new ReportCallback is created for each report.
     */
    private fun report(content: String) {
        UserManager.getInstance().report(reportType, content, targetId, userId, ReportCallback())
    }

    companion object {
        @JvmStatic
        fun show(type: String, uid: String, tid: String, context: Context) {
            ReportPopup(
                type,
                uid,
                tid,
                context, -1, -1
            ).apply {
                showPopupWindow()
                // isFocusable is set only after showPopupWindow() has been called.
                isFocusable = true
            }
        }
    }
}
