package com.elsanex.toyo.function.old.cpinvite

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import com.elsanex.toyo.R
import com.elsanex.toyo.common.UserManager
import com.elsanex.toyo.common.view.ReportPopup
import com.umeng.pro.ClickConsumer
import com.jakewharton.rxbinding2.view.RxView
import me.valmetor.base.base.SimBaseCallBack
import razerdp.basepopup.BasePopupWindow

/**
 * Menu popup for an invite: dislike it, block its author or report it.
 */
class ShieldInvitePopup(context: Context?, w: Int, h: Int): BasePopupWindow(context, w, h) {

    private var popupView: View? = null
    private var position: Int? = 0
    /**
     * lateinit: setInfo must run before dislike, shield or report is tapped, or reading circleItem
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var circleItem: InviteInfo.Invite

    override fun onCreateContentView(): View? {
        popupView = LayoutInflater.from(context).inflate(R.layout.pop_moment_more, null)
        popupView?.let {
            // A tap anywhere on the root view runs the same handler as cancel.
            RxView.clicks(it).subscribe(object : ClickConsumer<Any> {
                override fun accept(o: Any?) {
                    i()
                }
            })
            RxView.clicks(it.findViewById<View>(R.id.tv_cancel)).subscribe(object : ClickConsumer<Any> {
                override fun accept(o: Any?) {
                    i()
                }
            })
            RxView.clicks(it.findViewById<View>(R.id.tv_dislike)).subscribe(object : ClickConsumer<Any> {
                override fun accept(o: Any?) {
                    // i() is called only from onSuccess, so a failed dislike request leaves it
                    // uncalled.
                    UserManager.getInstance().dislike("thread", circleItem.tid,object : SimBaseCallBack<Boolean>() {
                        override fun onSuccess() {
                            super.onSuccess()
                            i()
                        }
                    })
                }
            })
            RxView.clicks(it.findViewById<View>(R.id.tv_shield)).subscribe(object : ClickConsumer<Any> {
                override fun accept(o: Any?) {
                    // Blocks the invite's author (cp_uid), not the invite; as with dislike, i()
                    // waits for success.
                    UserManager.getInstance().blackUser(circleItem.cp_uid,object : SimBaseCallBack<Boolean>() {
                        override fun onSuccess() {
                            super.onSuccess()
                            i()
                        }
                    })
                }
            })
            RxView.clicks(it.findViewById<View>(R.id.tv_detail)).subscribe(object : ClickConsumer<Any> {
                override fun accept(o: Any?) {
                    // Unlike dislike and shield, report calls i() at once without waiting for any
                    // result.
                    ReportPopup.show("invite",circleItem.cp_uid,circleItem.tid,context)
                    i()
                }
            })

        }
        return popupView
    }

    override fun getDisplayAnimateView(): View? {
        return popupView?.findViewById<View>(R.id.rl_content)
    }


    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(500, 0, 300)
    }

    fun setInfo(circleItem: InviteInfo.Invite, position: Int) {
        this.circleItem = circleItem
        this.position = position
    }
}
