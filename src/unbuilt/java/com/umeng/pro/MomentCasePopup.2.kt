package com.umeng.pro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import com.hjq.toast.ToastUtils
import com.elsanex.toyo.R
import me.valmetor.base.base.SimBaseCallBack
import razerdp.basepopup.BasePopupWindow
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer

/**
 * Action sheet for one moment. setPresenter must run after the content view exists, or only the
 * root, cancel and report handlers are bound.
 */
class MomentCasePopup(context: Context?, width: Int, height: Int) : BasePopupWindow(context, width, height) {

    private var popupView: View? = null
    private var id: String? = null
    private var uid: String? = null

    override fun onCreateContentView(): View? {
        popupView = LayoutInflater.from(context).inflate(R.layout.pop_moment_report, null)
        popupView?.apply {
            RxView.clicks(this).subscribe(object : Consumer<Any> {
                override fun accept(event: Any?) {
                    dismiss()
                }
            })
            RxView.clicks(findViewById(R.id.tv_cancel)).subscribe(object : Consumer<Any> {
                override fun accept(event: Any?) {
                    dismiss()
                }
            })
            // Report only shows a toast and closes. No presenter call is made, so it works before
            // setPresenter.
            RxView.clicks(findViewById(R.id.llReport)).subscribe(object : Consumer<Any> {
                override fun accept(event: Any?) {
                    ToastUtils.show("已举报")
                    dismiss()
                }
            })

        }

        return popupView
    }

    override fun getDisplayAnimateView(): View? {
        return popupView?.findViewById(R.id.content)
    }

    override fun onCreateShowAnimation(): Animation {
        // Slides the content from one full height below into place over 350 ms. The dismiss
        // animation runs the same path in reverse.
        return getTranslateVerticalAnimation(1.0f, 0.0f, 350)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0.0f, 1.0f, 350)
    }

    /**
     * Leaves the views untouched while popupView is still null.
     */
    fun setPresenter(parkId: String, id: String, isUser: Boolean, uid: String, presenter: FriendMomentPresenter) {
        this.id = id
        this.uid = uid
        popupView?.apply {
            // The author's own moment can only be deleted
            if (isUser) {
                findViewById<View>(R.id.tvDel).visibility = View.VISIBLE
                findViewById<View>(R.id.llReport).visibility = View.GONE
                findViewById<View>(R.id.llShield).visibility = View.GONE
                findViewById<View>(R.id.llPullBlack).visibility = View.GONE
            }
            // Delete closes at once without waiting for a result. Shield and block close only in
            // onSuccess, so a failed request there leaves the sheet open.
            RxView.clicks(findViewById(R.id.tvDel)).subscribe(object : Consumer<Any> {
                override fun accept(event: Any?) {
                    presenter.deleteMoment(parkId, id)
                    dismiss()
                }
            })
            RxView.clicks(findViewById(R.id.llShield)).subscribe(object : Consumer<Any> {
                override fun accept(event: Any?) {
                    presenter.dislike2(parkId, id, object : SimBaseCallBack<Boolean>() {
                        override fun onSuccess() {
                            super.onSuccess()
                            dismiss()
                        }
                    })
                }
            })
            RxView.clicks(findViewById(R.id.llPullBlack)).subscribe(object : Consumer<Any> {
                override fun accept(event: Any?) {
                    presenter.blackUser2(uid, object : SimBaseCallBack<Boolean>() {
                        override fun onSuccess() {
                            super.onSuccess()
                            dismiss()
                        }
                    })
                }
            })
        }
    }
}
