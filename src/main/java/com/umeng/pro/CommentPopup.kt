/*
 * A comment popup that builds its content once in onCreateContentView. A click anywhere on the
 * inflated root dismisses it, and the input field gets its hint there. Only the inner llComment
 * panel is handed to the base popup to animate. setInfo only stores the item, config and presenter
 * in fields, so it can be called in any order relative to showing.
 */
package com.umeng.pro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import com.elsanex.toyo.R
import com.elsanex.toyo.function.old.configs.CommentConfig
import com.elsanex.toyo.function.old.trends.bean.CircleItem
import razerdp.basepopup.BasePopupWindow
import com.jakewharton.rxbinding2.view.RxView

//评论弹窗
class CommentPopup(context: Context?, width: Int, height: Int) : BasePopupWindow(context, width, height) {

    private var popupView: View? = null

    private var trendsPresenter: TrendsPresenter? = null

    private var editContent: EditText? = null

    override fun onCreateShowAnimation(): Animation {
        // The show animation is built by the base popup helper, and the last argument is its
        // duration in milliseconds.
        return getTranslateVerticalAnimation(500, 0, 300)
    }

    override fun onCreateContentView(): View? {
        popupView = LayoutInflater.from(context).inflate(R.layout.popup_comment, null)
        popupView?.let {
            // The listener is on the root view itself, so a tap that no child consumes closes the
            // popup.
            RxView.clicks(it).subscribe { dismiss() }
            editContent = it.findViewById(R.id.editContent)
            editContent?.hint = "不得不说~"
            RxView.clicks(it.findViewById(R.id.tvSend)).subscribe {
                editContent?.text
            }
        }
        return popupView
    }


    override fun getDisplayAnimateView(): View? {
        // This is null until onCreateContentView has run and set popupView.
        return popupView?.findViewById(R.id.llComment)
    }

    fun setInfo(
        circleItem: CircleItem,
        config: CommentConfig,
        trendsPresenter: TrendsPresenter,
    ) {
        this.circleItem = circleItem
        this.trendsPresenter = trendsPresenter
        this.config = config
    }

    private var circleItem: CircleItem? = null

    private var config: CommentConfig? = null
}
