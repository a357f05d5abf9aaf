/*
 * Shows a bottom popup for one moment, with four choices: cancel, dislike, block, or report. It
 * slides up from the bottom over 350 ms and slides back down when dismissed. The action handlers
 * read circleItem and trendsPresenter, which are lateinit, so setInfo must be called before any
 * action button is tapped. Dislike and block close the popup only when the presenter's callback
 * reports success. Report opens ReportPopup and closes this popup straight away.
 */
package com.umeng.pro

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import com.elsanex.toyo.R
import com.elsanex.toyo.common.view.ReportPopup
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import me.valmetor.base.base.SimBaseCallBack
import razerdp.basepopup.BasePopupWindow
import com.jakewharton.rxbinding2.view.RxView

/**
 * 描述：朋友圈关于用户的举报和屏蔽
 */
class MomentShieldPopup(context: Context, w: Int, h: Int) : BasePopupWindow(context, w, h) {

    /**
     * Null until onCreateContentView inflates the layout; getDisplayAnimateView looks up the
     * animated child through it.
     */
    private var contentView: View? = null

    /**
     * 设置动画
     */
    override fun onCreateShowAnimation(): Animation {
        // The fractions are relative to the view's own height: starting at 1.0 places it one full
        // height below its resting spot, and it slides up to 0.0. The dismiss animation runs the
        // same path in reverse.
        return getTranslateVerticalAnimation(1.0f, 0.0f, 350)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0.0f, 1.0f, 350)
    }

    override fun getDisplayAnimateView(): View? {
        // Only the bgSwitchPopup child is animated, not the whole root; this returns null if the
        // content view has not been created yet.
        return contentView?.findViewById(R.id.bgSwitchPopup)
    }

    override fun onCreateContentView(): View? {
        //设置界面
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_moment_more, null)
        val cv = contentView
        if (cv != null) {
            // A click anywhere on the root view dismisses the popup, the same as the cancel
            // button.
            RxView.clicks(cv)
                    .subscribe(object : ClickConsumer<Any> {
                        override fun accept(o: Any) {
                            dismiss()
                        }
                    })
            //取消
            RxView.clicks(cv.findViewById(R.id.tv_cancel))
                    .subscribe(object : ClickConsumer<Any> {
                        override fun accept(o: Any) {
                            dismiss()
                        }
                    })
            //不喜欢
            RxView.clicks(cv.findViewById(R.id.tv_dislike)).subscribe(object : ClickConsumer<Any> {
                override fun accept(o: Any) {
                    // The popup stays open unless onSuccess fires, so a failed dislike leaves it
                    // on screen.
                    trendsPresenter.dislike(parkId, "thread", circleItem, position, object : SimBaseCallBack<Boolean>(){
                        override fun onSuccess() {
                            super.onSuccess()
                            dismiss()
                        }
                    })
                }
            })
            //屏蔽
            RxView.clicks(cv.findViewById(R.id.tv_shield)).subscribe(object : ClickConsumer<Any> {
                override fun accept(o: Any) {
                    trendsPresenter.blackUser(circleItem, position, object :SimBaseCallBack<Boolean>(){
                        override fun onSuccess() {
                            super.onSuccess()
                            dismiss()
                        }
                    })
                }
            })
            //举报
            RxView.clicks(cv.findViewById(R.id.tv_report)).subscribe(object : ClickConsumer<Any> {
                override fun accept(o: Any) {
                    // The report is filed under type "friends" with the moment author's id and the
                    // moment's id, and the popup closes without waiting for ReportPopup.
                    val userId = circleItem.user.id
                    val circleId = circleItem.id
                    val activity: Activity = context
                    ReportPopup.show("friends",userId,circleId,activity)
                    dismiss()
                }
            })
        }
        return contentView
    }

    private lateinit var circleItem: CircleItem
    /**
     * Holds 0 until setInfo stores the row index that is passed on to the presenter's dislike and
     * block calls.
     */
    private var position:Int? = 0
    private lateinit var trendsPresenter: FriendMomentPresenter
    private var parkId: String = ""

    /**
     * Must run before any action is tapped, because circleItem and trendsPresenter are lateinit
     * and reading them unset throws.
     */
    fun setInfo(parkId: String,circleItem: CircleItem, position: Int,trendsPresenter: FriendMomentPresenter){
        this.parkId = parkId
        this.circleItem = circleItem
        this.position = position
        this.trendsPresenter = trendsPresenter
    }
}
