/*
 * A bottom popup of actions on one comment: cancel, block the commenter, report the comment, or
 * copy its text. setData must run before any action is tapped, because the click handlers read the
 * comment and report type that it stores. Blocking goes through blockUser. Its BlackUserCallBack
 * parses the server reply and passes success on only for a "200" code, so the popup closes only
 * then. Every other action dismisses the popup at once.
 */
package com.umeng.pro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.netease.nim.uikit.common.util.sys.ClipboardUtil
import com.elsanex.toyo.R
import com.elsanex.toyo.common.bean.BaseMessageBean
import com.elsanex.toyo.common.view.ReportPopup
import com.elsanex.toyo.function.event.bean.NormalComment
import me.valmetor.base.base.SimBaseCallBack
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager
import me.valmetor.base.tools.json.GsonKit
import razerdp.basepopup.BasePopupWindow
import com.zhouyou.http.EasyHttp
import com.jakewharton.rxbinding2.view.RxView

/**
 * @Description  评论举报

 */
class CommentReportPopup(context: Context?, width: Int, height: Int) : BasePopupWindow(context, width, height) {
    /**
     * The inflated layout. It is null until onCreateContentView runs, so setData can toggle the
     * copy row only after that.
     */
    private var contentView: View? = null
    private var position: Int? = 0
    /**
     * Set by setData. Reading it before then throws, so any action tap needs setData first.
     */
    private lateinit var comment: NormalComment
    private lateinit var reportType: String

    /**
     * Builds the show animation with the library's vertical translate helper.
     */
    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(500, 0, 300)
    }

    override fun onCreateContentView(): View? {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_comment_case, null)
        contentView?.let {
            // A tap on the root itself, outside the child rows that have their own handlers,
            // closes the popup.
            RxView.clicks(it).subscribe {
                dismiss()
            }
            RxView.clicks(it.findViewById(R.id.tv_cancel)).subscribe {
                dismiss()
            }
            RxView.clicks(it.findViewById(R.id.tv_shield)).subscribe {
                // The popup is dismissed only through this callback, so a failed or rejected block
                // leaves it open.
                blockUser(comment.uid, object : SimBaseCallBack<Boolean>() {
                    override fun onSuccess() {
                        super.onSuccess()
                        dismiss()
                    }
                })
            }
            RxView.clicks(it.findViewById(R.id.tv_report)).subscribe {
                ReportPopup.show(reportType, comment.uid, comment.comment_id, context)
                dismiss()
            }

            RxView.clicks(it.findViewById<View>(R.id.tv_copy)).subscribe {

                // Empty content copies nothing. A toast shows in both branches, and the popup
                // closes either way.
                if (comment.content.isNotEmpty()){
                    ClipboardUtil.clipboardCopyText(context, comment.content)
                    ToastUtils.show("复制成功")
                }else{
                    ToastUtils.show("无文本内容")
                }
                dismiss()
            }
        }
        return contentView
    }

    fun blockUser(uid: String, param: SimBaseCallBack<Boolean>) {
        EasyHttp.get("user/blackuser")
            .params("tid", uid)
            .params("token", TokenManager.getInstance().token)
            .execute(BlackUserCallBack(param))
    }

    fun setData(circleItem: NormalComment, position: Int, reportType: String, isCopyText: Boolean = false) {
        comment = circleItem
        this.position = position
        this.reportType = reportType
        // The copy row is hidden unless isCopyText is true, since it defaults to false. Nothing
        // changes if the view is not yet inflated.
        contentView?.findViewById<TextView>(R.id.tv_copy)?.visibility = if (isCopyText) View.VISIBLE else View.GONE
    }

    class BlackUserCallBack(private val callBack: SimBaseCallBack<Boolean>) : EasyCallBack<String>() {
        override fun onSuccess(t: String) {
            super.onSuccess(t)
            // The raw JSON reply is mapped onto BaseMessageBean, and only its code and msg are
            // read.
            val beanMessage = GsonKit.jsonToBean(t, BaseMessageBean::class.java)

            // only a "200" code counts as a successful block
            if (beanMessage.code == "200") {
                callBack.onSuccess()
            }
            // Any reply that reaches onSuccess shows the server message, whether or not the code
            // is "200".
            ToastUtils.show(beanMessage.msg)
        }
    }
}
