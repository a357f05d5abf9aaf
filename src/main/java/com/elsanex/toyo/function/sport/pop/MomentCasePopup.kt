package com.elsanex.toyo.function.sport.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.umeng.pro.MomentPresenter2
import me.valmetor.base.base.SimBaseCallBack
import razerdp.basepopup.BasePopupWindow

/**
 * 圈子弹窗
 */
class MomentCasePopup(context: Context?,width: Int,height: Int) : BasePopupWindow(context,width,height) {

    init {
        setContentView(R.layout.pop_moment_report)

    }


    /**
     * Set in onViewCreated; before that, bindData binds nothing and getDisplayAnimateView() returns null.
     */
    private var contentView: View? = null

    private lateinit var id: String
    private lateinit var uid: String

    /**
     * id and uid are stored even when contentView is still null.
     */
    fun bindData(id: String, isSelf: Boolean, uid: String, presenter: MomentPresenter2) {
        this.id = id
        this.uid = uid
        contentView?.let { view ->
            if (isSelf) {
                view.findViewById<View>(R.id.tvDel).visibility = View.VISIBLE
                view.findViewById<View>(R.id.llReport).visibility = View.GONE
                view.findViewById<View>(R.id.llShield).visibility = View.GONE
                view.findViewById<View>(R.id.llPullBlack).visibility = View.GONE
            }
            // Keeps a reference to the popup, since inside the callback objects below `this` is
            // the anonymous SimBaseCallBack.
            val popup = this
            RxView.clicks(view.findViewById<View>(R.id.tvDel)).subscribe {
                // Delete calls dismiss() right away without waiting for a result. Shield and blacklist
                // below call it only from onSuccess, so a failure leaves the popup as is.
                presenter.deleteMoment(id)
                popup.dismiss()
            }
            RxView.clicks(view.findViewById<View>(R.id.llShield)).subscribe {
                presenter.dislike2(id, object :
                        SimBaseCallBack<Boolean>() {
                    override fun onSuccess() {
                        super.onSuccess()
                        popup.dismiss()
                    }
                })
            }
            RxView.clicks(view.findViewById<View>(R.id.llPullBlack)).subscribe {
                presenter.blackUser2(uid, object :
                        SimBaseCallBack<Boolean>() {
                    override fun onSuccess() {
                        super.onSuccess()
                        popup.dismiss()
                    }
                })
            }
        }
    }

    /**
     * onCreateDismissAnimation and onCreateShowAnimation mirror each other: 0f to 1f and 1f to 0f, both with duration 350.
     */
    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0f, 1f, 350)
    }

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 350)
    }

    override fun getDisplayAnimateView(): View? {
        return contentView?.findViewById(R.id.llMain)
    }

    /**
     * Keeps the view so that bindData and getDisplayAnimateView() can reach its children later.
     */
    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        this.contentView = contentView
        contentView?.let { view ->
            val popup = this
            RxView.clicks(view).subscribe {
                popup.dismiss()
            }
            //取消举报
            RxView.clicks(view.findViewById<View>(R.id.tv_cancel)).subscribe {
                popup.dismiss()
            }
            //举报
            RxView.clicks(view.findViewById<View>(R.id.llReport)).subscribe {
                ToastUtils.show("已举报")
                popup.dismiss()
            }

        }
    }

}
