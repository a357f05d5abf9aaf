/*
 * Action sheet for comments and replies on partner events, with shield, report and cancel choices.
 * Callers fill in the target, type, position, user id and presenter through the setters before
 * showing it. Shield calls the presenter's event comment method, and report opens ReportActivity
 * with a ReportBean. Every choice, as well as a tap on the root view, dismisses the popup
 * afterwards.
 */
package com.elsanex.toyo.function.yueban.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.yueban.presenter.YueBanPresenter
import com.elsanex.toyo.report.ReportActivity
import com.elsanex.toyo.report.ReportBean
import razerdp.basepopup.BasePopupWindow

class ZhouBianCommentShieldPopup(context: Context?, width: Int, height: Int): BasePopupWindow(context, width, height) {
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
        // Only "comment" and "reply" are forwarded, with that string as the type; the target id
        // defaults to empty and position to 0. Other types just close the popup.
        when(targetType) {
            "comment" -> {
                presenter?.shieldEventComment(targetId?: "", "comment", position)
            }
            "reply" -> {
                presenter?.shieldEventComment(targetId?: "","reply", position)
            }
        }
        dismiss()
    }

    private fun onReportClick(any: Any) {
        // Maps the type to a report category, for example "comment" to "partner_event_comment", or
        // to an empty string when the type is unknown.
        val reportType : String = when {
            targetType  == "comment" -> "partner_event_comment"
            targetType == "reply" -> "partner_event_reply"
            else -> ""
        }
        // The report screen opens only when both ids are non-empty. With targetType "reply",
        // targetId "42" and userId unset, nothing opens, but the popup still closes.
        if (!(targetId.isNullOrEmpty()) && (!userId.isNullOrEmpty())) {
            ReportActivity.start(this.context, ReportBean(reportType, targetId?: "", userId?:""))
        }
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
