/*
 * Shows an options sheet for one event comment: block its author, report it, copy its text or
 * cancel. setComment stores the comment, position and report type that the click handlers read, so
 * it must run before any option is tapped. Blocking posts the author's uid with the current token,
 * and the sheet closes only when BlockUserCallBack passes on success. The sheet slides in
 * vertically over 300 ms.
 */
package com.elsanex.toyo.function.event.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.netease.nim.uikit.common.util.sys.ClipboardUtil
import com.elsanex.toyo.R
import com.elsanex.toyo.function.event.bean.NormalComment
import com.elsanex.toyo.function.report.ReportActivity
import com.elsanex.toyo.function.report.ReportBean
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.tools.app.TokenManager
import razerdp.basepopup.BasePopupWindow
import com.zhouyou.http.EasyHttp

/**
 * 活动评论举报
 */
class EventCasePopup(context: Context?, width: Int, height: Int) :
    BasePopupWindow(context, width, height) {

    /**
     * Kept so setComment can reach tv_copy; it stays null until onCreateContentView runs, and
     * setComment then skips the visibility change.
     */
    private var popupView: View? = null
    private lateinit var reportType: String
    private var position: Int? = 0
    private lateinit var comment: NormalComment


    /**
     * Sends the uid as tid with the stored token; BlockUserCallBack toasts the reply's message and
     * forwards success only for code 200.
     */
    fun blockUser(uid: String, callBack: SimBaseCallBack<Boolean>) {
        EasyHttp
            .post("user/blackuser")
            .params("tid", uid)
            .params("token", TokenManager.getInstance().token)
            .execute(BlockUserCallBack(callBack))
    }

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 300)
    }

    /**
     * showCopy defaults to false, so the copy option is hidden unless a caller asks for it.
     */
    fun setComment(circleItem: NormalComment, position: Int, reportType: String, showCopy: Boolean = false) {
        this.comment = circleItem
        this.position = position
        this.reportType = reportType
        popupView?.run {
            findViewById<TextView>(R.id.tv_copy)?.apply {
                visibility = if (showCopy) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onCreateContentView(): View? {
        val contentView = createPopupById(R.layout.pop_comment_case)
        popupView = contentView
        contentView?.run {
            // 设置点击消失
            RxView.clicks(contentView)
                .subscribe { dismiss() }
            RxView.clicks(contentView.findViewById<View>(R.id.tv_cancel))
                .subscribe { dismiss() }
            RxView.clicks(contentView.findViewById<View>(R.id.tv_shield))
                .subscribe { blockUser(uid = comment.uid, object : SimBaseCallBack<Boolean>() {
                    override fun onSuccess() {
                        super.onSuccess()
                        dismiss()
                    }
                }) }
            RxView.clicks(contentView.findViewById<View>(R.id.tv_report))
                .subscribe {
                    // The report screen gets the reportType from setComment plus the comment's id
                    // and author uid, and the sheet closes right after launching it.
                    ReportActivity.start(context, ReportBean(reportType, comment.comment_id, comment.uid))
                    dismiss()
                }
            RxView.clicks(contentView.findViewById<View>(R.id.tv_copy))
                .subscribe {
                    // Empty content shows a different toast and copies nothing. dismiss() runs in both
                    // branches.
                    if(comment.content.isNotEmpty()) {
                        ClipboardUtil.clipboardCopyText(context, comment.content)
                        ToastUtils.show("\u590d\u5236\u6210\u529f")
                    } else {
                        ToastUtils.show("\u65e0\u6587\u672c\u5185\u5bb9")
                    }
                    dismiss()
                }
        }
        return contentView
    }
}
