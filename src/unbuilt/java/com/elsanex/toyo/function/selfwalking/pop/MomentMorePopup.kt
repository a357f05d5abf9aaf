/*
 * Builds a "more" menu for one feed item, with the presenter, item and list position fixed at
 * construction. The init block inflates the layout, keeps the resulting view and wires every
 * button at once, so no separate bind step is needed. Dislike and shield go through the presenter
 * and close only from the callback's onSuccess. Report, follow and chat close as soon as they
 * start their action.
 */
package com.elsanex.toyo.function.selfwalking.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.netease.nim.uikit.api.NimUIKit
import com.elsanex.toyo.R
import com.elsanex.toyo.common.view.ReportPopup
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import com.elsanex.toyo.function.selfwalking.presenter.TrendsPresenter
import me.valmetor.base.base.SimBaseCallBack
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationUtil

class MomentMorePopup(context: Context?, val presenter:TrendsPresenter, val item: CircleItem, val position:Int) :
    BasePopupWindow(context) {

    /**
     * Holds the base class's content view, taken in init; every lookup in bindListeners goes
     * through it.
     */
    private val popupView:View
    init {
        setContentView(R.layout.pop_moment_more)
        popupView = contentView
        // Must come after popupView is assigned, since every lookup reads it.
        bindListeners()
    }


    private fun bindListeners(){
        RxView.clicks(popupView).subscribe{
            dismiss()
        }
        RxView.clicks( popupView.findViewById(R.id.tv_cancel)).subscribe(
                {
                    dismiss()
                }
        )

        RxView.clicks(popupView.findViewById(R.id.tv_dislike)).subscribe(
                {
                    // Passes an empty first argument where MomentShieldPopup passes a park id, and
                    // "thread" as the type.
                    presenter.dislike("","thread",item,position,object : SimBaseCallBack<Boolean>(){
                        override fun onSuccess() {
                            super.onSuccess()
                            dismiss()
                        }
                    })

                }
        )

        RxView.clicks(popupView.findViewById(R.id.tv_shield)).subscribe(
                {
                    presenter.shieldItem(item,position,object : SimBaseCallBack<Boolean>(){
                        override fun onSuccess() {
                            super.onSuccess()
                            dismiss()
                        }
                    })
                }
        )

        RxView.clicks( popupView.findViewById(R.id.tv_report)).subscribe(
                {
                    // "square" tags where the report comes from; MomentShieldPopup uses "friends"
                    // for the same call.
                    ReportPopup.show("square",item.user.id,item.id,context)
                    dismiss()
                }
        )

        val tvFollow = popupView.findViewById<TextView>(R.id.tv_follow)
        // If isFollow is 1, the label means unfollow; any other value, 0 included, gives the
        // follow label. The same presenter.follow call runs in both cases.
        tvFollow.text  = ( if(item.isFollow == 1) "取消关注" else "关注TA")
        tvFollow.setOnClickListener {
            presenter.follow(item.user.id)
            dismiss()
        }

        popupView.findViewById<TextView>(R.id.tv_chat).setOnClickListener {
            // The peer session id is the user id with a prefix, so id 42 becomes "toyu_42".
            NimUIKit.startP2PSession(context,"toyu_"+item.user.id)
            dismiss()
        }
    }

    /**
     * Ignores layoutResId and always inflates pop_moment_more.
     */
    override fun setContentView(layoutResId: Int) {
        super.setContentView(R.layout.pop_moment_more)
    }


    /**
     * Runs for 450 here against 350 in the other popups; the dismiss animation swaps the endpoints
     * so it reverses the show animation.
     */
    override fun onCreateShowAnimation(): Animation {
        return AnimationUtil.getTranslateVerticalAnimation(0f, 1f, 450)
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationUtil.getTranslateVerticalAnimation(1f, 0f, 450)
    }
}
