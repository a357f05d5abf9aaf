package com.umeng.pro

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.netease.nim.uikit.api.NimUIKit
import com.elsanex.toyo.R
import com.elsanex.toyo.common.view.ReportPopup
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import me.valmetor.base.base.SimBaseCallBack
import razerdp.basepopup.BasePopupWindow

class MomentMorePopup2(context: Context?, val presenter: FriendMomentPresenter, val item: CircleItem, val position: Int) : BasePopupWindow(context) {

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1f, 0f, 450)
    }

    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0f, 1f, 450)
    }

    init {
        initView()
    }

    override fun onCreateContentView(): View {
        popupView = createPopupById(R.layout.pop_moment_more)
        return popupView
    }

    /**
     * Has no initializer, so a value assigned during superclass construction is kept. initView
     * reads it from init and throws if onCreateContentView has not run yet.
     */
    private lateinit var popupView:View

    fun initView() {
        // Tapping anywhere on the root view closes the popup, not just the cancel button.
        popupView.clicks().subscribe(object : ClickConsumer<Any?> {
            override fun accept(o: Any?) {
                dismiss()
            }
        })
        popupView.findViewById<View>(R.id.tv_cancel).clicks().subscribe(object : ClickConsumer<Any?> {
            override fun accept(o: Any?) {
                dismiss()
            }
        })
        //屏蔽
        popupView.findViewById<View>(R.id.tv_dislike).clicks().subscribe(object : ClickConsumer<Any?> {
            override fun accept(o: Any?) {
                // The popup closes only on success; on failure it stays open.
                presenter.dislike("", "thread", item, position, object : SimBaseCallBack<Boolean?>() {
                    override fun onSuccess() {
                        super.onSuccess()
                        dismiss()
                    }
                })
            }
        })
        //不看他的
        popupView.findViewById<View>(R.id.tv_shield).clicks().subscribe(object : ClickConsumer<Any?> {
            override fun accept(o: Any?) {
                presenter.blackUser(item, position, object : SimBaseCallBack<Boolean?>() {
                    override fun onSuccess() {
                        super.onSuccess()
                        dismiss()
                    }
                })
            }
        })
        //举报
        popupView.findViewById<View>(R.id.tv_report).clicks().subscribe(object : ClickConsumer<Any?> {
            override fun accept(o: Any?) {
                // Throws ClassCastException if the popup was built with a non-Activity context.
                ReportPopup.show("square", item.getUser().id, item.id, context as Activity)
                dismiss()
            }
        })
        //关注他
        val tvFollow = popupView.findViewById<TextView>(R.id.tv_follow)
        // Only isFollow == 1 shows the unfollow label; any other value shows the follow label.
        tvFollow.text = if (item.isFollow == 1) "取消关注" else "关注TA"
        tvFollow.setOnClickListener {
            // This button opens the user's profile rather than changing the follow state here.
            presenter.toUserProfileActivity(item.user.id)
            dismiss()
        }
        //私信他
          val  tvChat = popupView.findViewById<TextView>(R.id.tv_chat)
        tvChat.setOnClickListener {
            // The chat account id is the user id with the "toyu_" prefix.
            NimUIKit.startP2PSession((context as Activity), "toyu_" + item.getUser().id)
            dismiss()
        }
    }

}
