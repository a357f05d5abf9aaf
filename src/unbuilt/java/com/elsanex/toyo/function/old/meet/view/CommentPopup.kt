package com.elsanex.toyo.function.old.meet.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import com.elsanex.toyo.R
import com.umeng.pro.og1
import com.jakewharton.rxbinding2.view.RxView
import razerdp.basepopup.BasePopupWindow
import java.util.concurrent.TimeUnit

/**
 * The layout is created in onCreateContentView; bindPresenter must run before any send, because
 * meetPresenter is lateinit and reading it unset throws.
 */
class CommentPopup(context: Context?, width: Int, height: Int) : BasePopupWindow(context, width, height) {
    private lateinit var meetPresenter: og1
    private var userId: String? = null
    private var contentEdit: EditText? = null
    private var rootView: View? = null
    override fun onCreateContentView(): View? {
        rootView = LayoutInflater.from(m()).inflate(R.layout.popup_comment, null)
        rootView?.let {
            RxView.clicks(it)
                    .subscribe { i() }
            contentEdit = it.findViewById(R.id.popup_comment_et)
            // throttleFirst drops emissions within 1500 ms of an accepted one, so a burst triggers
            // a single send.
            RxView.clicks(it.findViewById(R.id.popup_comment_send_tv))
                    .throttleFirst(1500, TimeUnit.MILLISECONDS)
                    .subscribe { _ ->
                        if (userId != null) {
                                contentEdit?.text?.let { edit ->
                                    meetPresenter.a(userId!!, edit.toString().trim(), this)
                                }
                        }
                    }
        }
        return rootView
    }

    fun bindPresenter(userId: String?, meetPresenter: og1) {
        this.userId = userId
        this.meetPresenter = meetPresenter
    }

    /**
     * Only comment_bottom is animated; this is null until onCreateContentView has inflated the
     * layout.
     */
    override fun getDisplayAnimateView(): View? {
        return rootView?.findViewById(R.id.comment_bottom)
    }

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(500, 0, 300)
    }
}
