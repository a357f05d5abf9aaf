/*
 * Shows a bottom action sheet for one moment that slides in and out vertically, with delete,
 * report, shield, black-list and cancel rows. onCreateContentView inflates the layout into
 * popupView and wires the rows that need no presenter: the root, cancel and report. A setPresenter
 * call then wires delete, shield and black-list to either a TrendsPresenter or a
 * FriendMomentPresenter. Both overloads read popupView, so they only take effect after the content
 * view exists. Delete closes the popup at once, while shield and black-list close it only from the
 * request's onSuccess callback.
 */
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

class MomentCasePopup(context: Context?, width: Int, height: Int) : BasePopupWindow(context, width, height) {
    /**
     * Set by onCreateContentView and null before that. While it is null, getDisplayAnimateView
     * returns null and both setPresenter overloads skip all view work.
     */
    private var popupView: View? = null
    /**
     * id and uid are assigned by setPresenter, but the click handlers use the parameter values
     * captured at that call, not these fields.
     */
    private var id: String? = null
    private var uid: String? = null

    /**
     * Slides the sheet in vertically from offset 1 to 0 over 350 ms. The dismiss animation below
     * runs the same range in reverse.
     */
    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 350)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0f, 1f, 350)
    }

    /**
     * The show and dismiss animations play on the popLayout child of the inflated view.
     */
    override fun getDisplayAnimateView(): View? {
        return popupView?.findViewById(R.id.popLayout)
    }

    /**
     * When isUser is true, delete is the only action row left visible. When it is false, no
     * visibility is changed, so each row keeps the state the layout gives it.
     */
    fun setPresenter(id: String, isUser: Boolean, uid: String, presenter: TrendsPresenter) {
        this.id = id
        this.uid = uid
        popupView?.apply {
            if (isUser) {
                findViewById<View>(R.id.tvDel).visibility = View.VISIBLE
                findViewById<View>(R.id.llReport).visibility = View.GONE
                findViewById<View>(R.id.llShield).visibility = View.GONE
                findViewById<View>(R.id.llPullBlack).visibility = View.GONE
            }
            RxView.clicks(findViewById<View>(R.id.tvDel)).subscribe(object : ClickConsumer<Any?> {
                override fun accept(`object`: Any?) {
                    // dismiss() runs right after deleteMoment is called, without waiting for a result.
                    // The shield and black-list rows below call dismiss() only from onSuccess.
                    presenter.deleteMoment(id)
                    dismiss()
                }
            })
            // Shield sends dislike2 for the moment id. The Boolean callback's onSuccess calls the
            // base implementation before closing the popup.
            RxView.clicks(findViewById<View>(R.id.llShield)).subscribe(object : ClickConsumer<Any?> {
                override fun accept(`object`: Any?) {
                    // If the request does not succeed, dismiss() is not called from here.
                    presenter.dislike2(id, object : SimBaseCallBack<Boolean>() {
                        override fun onSuccess() {
                            super.onSuccess()
                            dismiss()
                        }
                    })
                }
            })
            // Black-list acts on the author's uid rather than the moment id, so it targets the
            // user instead of this one moment.
            RxView.clicks(findViewById<View>(R.id.llPullBlack)).subscribe(object : ClickConsumer<Any?> {
                override fun accept(`object`: Any?) {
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

    /**
     * The friend-moment variant: the same rows, answered by FriendMomentPresenter for the park's
     * moments. Leaves the views untouched while popupView is still null.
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
            // This overload subscribes plain RxJava Consumers and passes parkId along with the
            // moment id to delete and shield.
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
                    // Black-list takes only uid here, the same as in the TrendsPresenter overload,
                    // and parkId is not passed.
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

    override fun onCreateContentView(): View? {
        // Inflated without a parent view. The result is kept in popupView so that setPresenter and
        // getDisplayAnimateView can find the rows later.
        popupView = LayoutInflater.from(context).inflate(R.layout.pop_moment_report, null)
        popupView?.let {
            // A click on the root view itself also calls dismiss().
            RxView.clicks(it).subscribe(object : ClickConsumer<Any?> {
                override fun accept(`object`: Any?) {
                    dismiss()
                }
            })
            // Cancel has no other effect than closing the popup.
            RxView.clicks(it.findViewById<View>(R.id.tv_cancel))
                .subscribe(object : ClickConsumer<Any?> {
                    override fun accept(`object`: Any?) {
                        dismiss()
                    }
                })
            // Report sends no request from this class. It only shows a fixed toast and closes the
            // popup.
            RxView.clicks(it.findViewById<View>(R.id.llReport))
                .subscribe(object : ClickConsumer<Any?> {
                    override fun accept(`object`: Any?) {
                        ToastUtils.show("已举报")
                        dismiss()
                    }
                })
        }
        return popupView
    }
}
