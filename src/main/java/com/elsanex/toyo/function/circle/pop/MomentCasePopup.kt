/*
 * Shows a bottom sheet of actions for one moment: delete, report, shield, block and cancel.
 * onViewCreated wires the actions that need no data: a tap on the root, cancel and report all
 * close the sheet. setData must be called afterwards to store the ids and bind delete, shield and
 * block to the presenter. For the owner it hides every row except delete. The sheet slides in and
 * out vertically over 350 ms.
 */
package com.elsanex.toyo.function.circle.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.umeng.pro.CirclePresenter2 as MomentPresenter
import me.valmetor.base.base.SimBaseCallBack
import razerdp.basepopup.BasePopupWindow
import razerdp.util.SimpleAnimationUtils as PopupAnimationUtils

class MomentCasePopup(context: Context?, width: Int, height: Int) : BasePopupWindow(context, width, height) {
    /**
     * Written by setData. The click handlers there read the setData parameters of the same names,
     * not these fields.
     */
    private var momentId: String = ""
    private var momentUid: String = ""

    init {
        super.setContentView(R.layout.pop_moment_report)
    }

    fun setData(momentId: String, isOwner: Boolean, momentUid: String, momentPresenter: MomentPresenter) {
        this.momentId = momentId
        this.momentUid = momentUid
        // If contentView returns null, none of the delete, shield or block actions are wired.
        contentView?.apply {
            // Only the owner branch changes visibility. For other users the rows keep whatever
            // visibility they already had.
            if (isOwner) {
                findViewById<View>(R.id.tvDel).visibility = View.VISIBLE
                findViewById<View>(R.id.llReport).visibility = View.GONE
                findViewById<View>(R.id.llShield).visibility = View.GONE
                findViewById<View>(R.id.llPullBlack).visibility = View.GONE
            }
            // Delete calls dismiss() at once. Shield and block call dismiss() only from their success
            // callback, so a failed request leaves it uncalled.
            RxView.clicks(findViewById<View>(R.id.tvDel)).subscribe {
                momentPresenter.deleteMoment(momentId)
                dismiss()
            }

            RxView.clicks(findViewById<View>(R.id.llShield)).subscribe {
                // Only onSuccess is overridden, so a failure leaves the sheet open with no
                // feedback from here.
                momentPresenter.dislike2(momentId, object : SimBaseCallBack<Boolean>() {
                    override fun onSuccess() {
                        super.onSuccess()
                        dismiss()
                    }
                })
            }

            RxView.clicks(findViewById<View>(R.id.llPullBlack)).subscribe {
                // Blocking sends the author's uid, momentUid, not the moment id.
                momentPresenter.blackUser2(momentUid, object : SimBaseCallBack<Boolean>() {
                    override fun onSuccess() {
                        super.onSuccess()
                        dismiss()
                    }
                })
            }
        }
    }

    /**
     * ll_content is the view the show and dismiss animations below are applied to.
     */
    override fun getDisplayAnimateView(): View {
        return contentView.findViewById(R.id.ll_content)
    }

    override fun onCreateDismissAnimation(): Animation {
        // Runs from 0.0 to 1.0 over 350 ms, the reverse of the show animation, so the sheet leaves
        // the way it came in.
        return PopupAnimationUtils.getTranslateVerticalAnimation(0.0f, 1.0f, 350)
    }

    override fun onCreateShowAnimation(): Animation {
        return PopupAnimationUtils.getTranslateVerticalAnimation(1.0f, 0.0f, 350)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)

        contentView.apply {
            // A tap on the content root closes the sheet.
            RxView.clicks(this).subscribe {
                dismiss()
            }

            RxView.clicks(findViewById<View>(R.id.tv_cancel)).subscribe {
                dismiss()
            }

            // Report only shows a toast and closes; it makes no presenter call. Because it is
            // bound here, it works even if setData never ran.
            RxView.clicks(findViewById<View>(R.id.llReport)).subscribe {
                ToastUtils.show("已举报")
                dismiss()
            }
        }
    }

}
