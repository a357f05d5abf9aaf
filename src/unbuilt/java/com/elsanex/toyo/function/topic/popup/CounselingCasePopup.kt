package com.elsanex.toyo.function.topic.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation

import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.view.ReportPopup
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.function.topic.presenter.CounselingPresenter

import me.valmetor.base.base.SimBaseCallBack

import razerdp.basepopup.BasePopupWindow

import unnamed.AnimationHelper

/**
 * 动态底部弹框
 */
class CounselingCasePopup(
    context: Context?,
    width: Int,
    height: Int
) :
    BasePopupWindow(context, width, height) {

    /**
     * comment and eventPresenter are lateinit and set only in setData. setData must run before any
     * shield or report click, or the access throws UninitializedPropertyAccessException.
     */
    private lateinit var eventPresenter: CounselingPresenter

    private var position: Int? = 0
    private lateinit var comment: NormalComment

    init {
        setContentView(R.layout.pop_comment_case)
        position = 0
    }

    /**
     * 点击屏蔽
     */
    private fun onShieldClick(o: Any) {
        // refresh(true) and dismiss() run only inside onSuccess. Any other outcome leaves the list
        // unrefreshed and this popup as it is.
        eventPresenter.shield(comment.uid, object : SimBaseCallBack<Boolean>() {
            override fun onSuccess() {
                super.onSuccess()
                eventPresenter.refresh(true)
                dismiss()
            }
        })
    }

    /**
     * 点击举报
     */
    private fun onReportClick(o: Any) {
        // dismiss() is called right after ReportPopup.show, without waiting for the report's outcome.
        ReportPopup.show("news_comm", comment.uid, comment.cid, context)
        dismiss()
    }

    /**
     * 点击取消
     */
    private fun onCancelClick(o: Any) {
        dismiss()
    }

    /**
     * 点击背景
     */
    private fun onBackgroundClick(o: Any) {
        dismiss()
    }

    fun setData(circleItem: NormalComment, i: Int, eventPresenter: CounselingPresenter) {
        this.comment = circleItem
        this.position = i
        this.eventPresenter = eventPresenter
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.getTranslateVerticalAnimation(0f, 1f, 350)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.getTranslateVerticalAnimation(1f, 0f, 350)
    }

    private var contentView: View? = null
    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        this.contentView = contentView
        if (contentView != null) {
            // 点击背景
            RxView.clicks(contentView).subscribe { onBackgroundClick(it) }
            // 点击取消
            RxView.clicks(contentView.findViewById(R.id.tv_cancel)).subscribe { onCancelClick(it) }
            // 点击屏蔽
            RxView.clicks(contentView.findViewById(R.id.tv_shield)).subscribe { onShieldClick(it) }
            // 点击举报
            RxView.clicks(contentView.findViewById(R.id.tv_report)).subscribe { onReportClick(it) }
        }
    }

    override fun getDisplayAnimateView(): View? {
        return contentView?.findViewById<View>(R.id.work_edit_layout)
    }

}
