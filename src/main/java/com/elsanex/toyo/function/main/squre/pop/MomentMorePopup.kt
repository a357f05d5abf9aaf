/*
 * Bottom popup offering report, share, follow and chat actions for one moment, with every input
 * fixed at construction. The layout is set in init, and onViewCreated then looks up each button in
 * it and attaches a click handler. Most handlers perform their action and then dismiss the popup.
 * A tap on the background or on the cancel button dismisses without any further action.
 */
package com.elsanex.toyo.function.main.squre.pop

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.Animation
import android.widget.TextView

import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.netease.nim.uikit.api.NimUIKit
import com.elsanex.toyo.R
import com.elsanex.toyo.function.person.view.UserProfileActivity
import com.elsanex.toyo.function.report.ReportActivity
import com.elsanex.toyo.function.report.ReportBean
import com.elsanex.toyo.utils.ShareHelper

import razerdp.basepopup.BasePopupWindow

import com.elsanex.toyo.function.main.squre.bean.ShareInfo

/**
 * 描述：朋友圈里的“动态”item，更多的弹窗
 */
class MomentMorePopup(
    context: Context,
    val reportType: String,
    val momentId: String,
    val uid: String,
    val isFollow: Boolean,
    private val shareBean : ShareInfo
) : BasePopupWindow(context) {
    /**
     * Assigned in onViewCreated; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var popupView: View

    init {
        setContentView(R.layout.pop_moment_more)
    }

    override fun onCreateDismissAnimation(): Animation {
        // Dismiss slides from 0F to 1F, the mirror of the show animation below, and both last 450
        // ms.
        return getTranslateVerticalAnimation(0F, 1F, 450)
    }

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1F, 0F, 450)
    }

    private fun openUserProfile(uid: String) {
        val intent = Intent(context, UserProfileActivity::class.java)
        // The uid travels to UserProfileActivity under the extra key "extra_user_uid".
        intent.putExtra("extra_user_uid", uid)
        context.startActivity(intent)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        popupView = contentView
        contentView.let {
            // A tap anywhere on the root view dismisses the popup; the child buttons get their own
            // handlers below.
            RxView.clicks(it)
                .subscribe {
                    dismiss()
                }

            RxView.clicks(popupView.findViewById(R.id.tv_cancel))
                .subscribe {
                    dismiss()
                }

            RxView.clicks(popupView.findViewById(R.id.tvReport))
                .subscribe {
                    // Report hands reportType, momentId and uid to ReportActivity, then dismisses
                    // without waiting for the report screen.
                    ReportActivity.start(context, ReportBean(reportType, momentId, uid))
                    dismiss()
                }


            RxView.clicks(popupView.findViewById<View>(R.id.tvShare))
                .subscribe {
                    // All four share fields must be non-null; if any is null, a toast appears
                    // instead, and dismiss() runs in both cases.
                    if (shareBean.shareTitle != null && shareBean.shareContent != null
                        && shareBean.shareUrl != null && shareBean.shareImage != null){
                    ShareHelper.share(context, shareBean.shareTitle, shareBean.shareImage,
                        shareBean.shareUrl, shareBean.shareContent)}
                    else {
                        ToastUtils.show("不支持分享")
                    }
                    dismiss()
                }
            val viewFollow = popupView.findViewById<TextView>(R.id.tvFollow)
            // The label follows the isFollow value given at construction and is not changed by a
            // tap.
            viewFollow.text = if (isFollow) "取消关注" else "关注TA"
            //关注
            viewFollow.setOnClickListener {
                // Tapping follow opens the author's profile; no follow state is changed inside
                // this popup.
                openUserProfile(uid)
                dismiss()
            }
            val viewConversation = popupView.findViewById<TextView>(R.id.tvConversation)
            viewConversation.setOnClickListener {
                // The chat account id is uid with "toyu_" prepended, so uid 42 opens a session
                // with "toyu_42".
                NimUIKit.startP2PSession(context, "toyu_" + uid)
                dismiss()
            }
        }
    }
}
