/*
 * Shows a sliding popup of actions on one CircleItem: dislike, follow toggle, private message,
 * report, copy text and cancel. The layout is set in init. When the library calls onViewCreated,
 * the view is stored and bindListeners wires each button to MomentPresenter2, NimUIKit,
 * ReportPopup or the clipboard, and most of those actions then dismiss the popup. Tapping the root
 * view also dismisses it.
 */
package com.elsanex.toyo.function.sport.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.common.util.sys.ClipboardUtil
import com.elsanex.toyo.R
import com.elsanex.toyo.common.view.ReportPopup
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.umeng.pro.MomentPresenter2
import me.valmetor.base.base.SimBaseCallBack
import razerdp.basepopup.BasePopupWindow

/**
 * 圈子更多弹窗
 */
class MomentMorePopup(
        context: Context?,
        val presenter: MomentPresenter2, val item: CircleItem,
        val position: Int, val content: String = "", val showCopyButton: Boolean = false
): BasePopupWindow(context
) {

    /**
     * popupView is assigned in onViewCreated before bindListeners runs, since bindListeners reads it.
     */
    init {
        setContentView(R.layout.pop_moment_more)

    }
    /**
     * This is lateinit, so reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var popupView: View

    private fun bindListeners() {
        val popup = this
        // Inside with, findViewById and context resolve on popupView rather than on the popup.
        with(popupView) {
            // 关闭弹窗
            RxView.clicks(this).subscribe {
                popup.dismiss()
            }
            RxView.clicks(findViewById<View>(R.id.tv_cancel)).subscribe {
                popup.dismiss()
            }
            //不喜欢
            RxView.clicks(findViewById<View>(R.id.tv_dislike)).subscribe {
                // dismiss() is called only from onSuccess, so a failed dislike leaves the popup as is.
                presenter.dislike("thread", item, position, object : SimBaseCallBack<Boolean>() {
                    override fun onSuccess() {
                        super.onSuccess()
                        popup.dismiss()
                    }
                })
            }
            //关注
            val tvFollowUser = findViewById<TextView>(R.id.llAttention)
            // The label reflects follow state only when the popup is bound. getIsFollow() == 1
            // shows the unfollow text, and any other value shows the follow text.
            tvFollowUser.text = if (item.getIsFollow() == 1) "取消关注" else "关注TA"
            tvFollowUser.setOnClickListener {
                presenter.toggleFollow(item.user.id)
                popup.dismiss()
            }

            //私信
            findViewById<TextView>(R.id.ll_letter).setOnClickListener {
                // The session id prefixes the user id, so user id 42 becomes toyu_42.
                NimUIKit.startP2PSession(context, "toyu_${item.user.id}")
                popup.dismiss()
            }
            //举报
            RxView.clicks(findViewById<View>(R.id.tvReport)).subscribe {
                ReportPopup.show("square", item.user.id, item.id, context)
                popup.dismiss()
            }


            //复制
            val tvCopy = findViewById<TextView>(R.id.tv_copy)
            // The copy button is hidden unless showCopyButton is true, and that parameter defaults
            // to false.
            tvCopy.visibility  = if (showCopyButton){
                View.VISIBLE
            }else{
                View.GONE
            }

            RxView.clicks(tvCopy).subscribe {
                // content defaults to an empty string, so a popup built without it shows the
                // no-text toast instead of copying. Either way the popup closes.
                if (content.isNotEmpty()) {
                    ClipboardUtil.clipboardCopyText(context, content)
                    ToastUtils.show("复制成功")
                } else {
                    ToastUtils.show("无文本内容")
                }
                popup.dismiss()
            }
        }
    }

    /**
     * Show and dismiss mirror each other over 450: the popup slides in from 1f to 0f and out from
     * 0f to 1f.
     */
    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0f, 1f, 450)
    }

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 450)
    }


    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        popupView = contentView
        bindListeners()
    }
}
