/*
 * Action sheet for a talent comment or reply, offering shield, report and cancel. Callers
 * configure it through the setters (presenter, target id, type, position, user id) before showing
 * it, and the click handlers read those fields only when tapped. Shielding goes through the
 * presenter and reporting opens the shared report popup. Every action, including a tap on the root
 * view, ends by dismissing the popup.
 */
package com.elsanex.toyo.function.yueban.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.view.ReportPopup
import com.elsanex.toyo.function.yueban.presenter.YueBanPresenter
import razerdp.basepopup.BasePopupWindow

class YueBanCommentShieldPopup(context: Context?, width:Int, height:Int): BasePopupWindow(context, width, height) {
    private var contentView: View? = null

    private var userId: String? = null
    private var targetId: String? = null
    /**
     * comment / reply
     */
    private var targetType: String? = null
    private var position: Int = 0
    private var presenter: YueBanPresenter? = null

    init {
        setContentView(R.layout.pop_comment_case)
    }

    /**
     * The layout set in init is already inflated when this runs, so the views looked up here
     * exist; the shield label's text is replaced with a fixed string.
     */
    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        this.contentView = contentView
        contentView?.apply {
            val shieldTV = findViewById<TextView>(R.id.tv_shield)
            shieldTV.text = "屏蔽内容"
            val cancelTV = findViewById<TextView>(R.id.tv_cancel)
            val reportTV = findViewById<TextView>(R.id.tv_report)
            RxView.clicks(this).subscribe { dismissOnContentClick(it) }
            RxView.clicks(cancelTV).subscribe { onCancelClick(it) }
            RxView.clicks(shieldTV).subscribe { onConfirmClick(it) }
            RxView.clicks(reportTV).subscribe { onReportClick(it) }
        }
    }

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(250 * 2, 0, 300)
    }

    private fun dismissOnContentClick(any: Any) {
        dismiss()
    }

    private fun onCancelClick(any: Any) {
        dismiss()
    }

    private fun onConfirmClick(any: Any) {
        // Only the exact strings "comment" and "reply" reach the presenter, with the same string
        // passed as the type. Any other or null type just dismisses, a missing target id is sent
        // as an empty string, and position defaults to 0.
        when(targetType) {
            "comment" -> {
                presenter?.shieldTalentComment(targetId?: "", "comment", position)
            }
            "reply" -> {
                presenter?.shieldTalentComment(targetId?: "","reply", position)
            }
        }
        dismiss()
    }

    private fun onReportClick(any: Any) {
        // Maps the target type to a report category, for example "reply" to "talent_reply". An
        // unknown type yields an empty category, and the report popup is still shown.
        val reportType : String = when {
            targetType  == "comment" -> "talent_comment"
            targetType == "reply" -> "talent_reply"
            else -> ""
        }
        ReportPopup.show(reportType, userId?: "", targetId?: "", context )
        dismiss()
    }

    fun setPresenter(presenter: YueBanPresenter?) {
        this.presenter = presenter
    }

    fun setTargetId(id: String) {
        this.targetId = id
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setTargetType(type: String) {
        this.targetType = type
    }

    fun setUserId(uid: String) {
        this.userId = uid
    }
}
