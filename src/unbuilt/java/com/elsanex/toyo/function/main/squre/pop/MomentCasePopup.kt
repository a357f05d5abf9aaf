/*
 * Bottom popup with delete, report, shield and block actions for a moment, where the moment data
 * arrives later through bindData. onViewCreated stores the root view and wires the background,
 * cancel and report taps. bindData then sets which rows are visible and wires delete, shield and
 * block to a MomentPresenter. bindData depends on onViewCreated having run first, because every
 * step goes through the nullable popupView.
 */
package com.elsanex.toyo.function.main.squre.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation

import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.main.squre.presenter.MomentPresenter

import me.valmetor.base.base.SimBaseCallBack

import razerdp.basepopup.BasePopupWindow

import unnamed.AnimationHelper

/**
 * 描述：朋友圈里的“动态”item，举报、删除的弹窗
 */
class MomentCasePopup(context: Context?, w: Int, h: Int) : BasePopupWindow(context, w, h) {
    /**
     * Null until onViewCreated runs; while it is null, bindData changes nothing and
     * getDisplayAnimateView returns null.
     */
    private var popupView: View? = null
    /**
     * Set by bindData from its id argument, just as userUid takes the uid argument.
     */
    private var momentId: String? = null
    private var userUid: String? = null

    init {
        setContentView(R.layout.pop_moment_report)
    }

    override fun getDisplayAnimateView(): View? {
        // The show and dismiss animations play on the click_view child, which is looked up from
        // the stored root view.
        return popupView?.findViewById(R.id.click_view)
    }

    override fun onCreateDismissAnimation(): Animation {
        // Dismiss slides from 0F to 1F and show slides back from 1F to 0F, both over 350 ms, using
        // AnimationHelper.
        return AnimationHelper.getTranslateVerticalAnimation(0F, 1F, 350)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.getTranslateVerticalAnimation(1F, 0F, 350)
    }

    fun bindData(id: String, isSelf: Boolean, uid: String, presenter: MomentPresenter) {
        momentId = id
        userUid = uid

        // Each call subscribes new click handlers, so calling bindData twice makes a single tap
        // run the presenter action twice.
        popupView?.apply {
            // Own moment: only deleting is offered
            if (isSelf) {
                findViewById<View>(R.id.tvDel).visibility = View.VISIBLE
                findViewById<View>(R.id.llReport).visibility = View.GONE
                findViewById<View>(R.id.llShield).visibility = View.GONE
                findViewById<View>(R.id.llPullBlack).visibility = View.GONE
            }
            // Delete runs dismiss() at once, without waiting for a result from the presenter.
            RxView.clicks(findViewById<View>(R.id.tvDel)).subscribe {
                presenter.deleteMoment(id)
                dismiss()
            }

            // Shield and block run dismiss() only after the presenter reports success; on failure
            // nothing happens here.
            RxView.clicks(findViewById<View>(R.id.llShield)).subscribe {
                presenter.shieldMoment(id,
                    object : SimBaseCallBack<Boolean>(){
                        override fun onSuccess() {
                            super.onSuccess()
                            dismiss()
                        }
                    })
            }

            RxView.clicks(findViewById<View>(R.id.llPullBlack)).subscribe {
                // Block acts on the user uid, while delete and shield act on the moment id.
                presenter.blockUser(uid,
                    object : SimBaseCallBack<Boolean>(){
                        override fun onSuccess() {
                            super.onSuccess()
                            dismiss()
                        }
                    })
            }
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        popupView = contentView
        popupView?.apply {
            // A tap on the root view dismisses the popup.
            RxView.clicks(contentView)
                .subscribe {
                    dismiss()
                }
            val cancelView = contentView.findViewById<View>(R.id.tv_cancel)
            RxView.clicks(cancelView)
                .subscribe {
                    dismiss()
                }
            val reportView = contentView.findViewById<View>(R.id.llReport)
            RxView.clicks(reportView)
                .subscribe {
                    // Report only shows a toast and dismisses; unlike the actions wired in
                    // bindData, it makes no presenter call.
                    ToastUtils.show("已举报")
                    dismiss()
                }
        }
    }
}
