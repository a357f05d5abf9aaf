/*
 * Shows a popup for one NormalComment, built from the same pop_comment_case layout. Shield blocks
 * the comment's author through TopicInfoPresenter and refreshes the list only after that succeeds.
 * Report opens ReportPopup with the "news_comm" category and the comment's uid and cid. Because
 * comment and eventPresenter are lateinit, setInfo must run before a shield or report tap, or
 * Kotlin throws UninitializedPropertyAccessException. The view with id content slides in and out
 * vertically over 350 ms.
 */
package com.umeng.pro

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import com.elsanex.toyo.R
import com.elsanex.toyo.common.view.ReportPopup
import com.elsanex.toyo.function.event.bean.NormalComment
import me.valmetor.base.base.SimBaseCallBack
import razerdp.basepopup.BasePopupWindow
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer

class CounselingCasePopup(context: Context?, width: Int, height: Int) : BasePopupWindow(context, width, height) {


    private var popupView: View? = null
    private lateinit var comment: NormalComment
    private var position: Int? = 0
    private lateinit var eventPresenter: TopicInfoPresenter

    override fun onCreateContentView(): View? {

        popupView = LayoutInflater.from(context).inflate(R.layout.pop_comment_case, null)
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
            RxView.clicks(findViewById(R.id.tv_shield)).subscribe(object : Consumer<Any> {
                override fun accept(event: Any?) {
                    // Dismissing happens only inside onSuccess, so if the shield request never
                    // calls onSuccess, the popup stays open and the list is not refreshed.
                    eventPresenter.shieldUser(comment.uid, object : SimBaseCallBack<Boolean>() {
                        override fun onSuccess() {
                            super.onSuccess()
                            eventPresenter.refresh(true)
                            dismiss()
                        }
                    })
                }
            })
            RxView.clicks(findViewById(R.id.tv_report)).subscribe(object : Consumer<Any> {
                override fun accept(event: Any?) {
                    ReportPopup.show("news_comm", comment.uid, comment.cid, this@CounselingCasePopup.context)
                    dismiss()
                }
            })

        }
        return popupView
    }

    /**
     * Points the show and dismiss animations at the child view with id content rather than the
     * whole popup view.
     */
    override fun getDisplayAnimateView(): View? {
        return popupView?.findViewById(R.id.content)
    }

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(1.0f, 0.0f, 350)
    }

    /**
     * The reverse of the show animation: slides from offset 0f to 1f over 350 ms.
     */
    override fun onCreateDismissAnimation(): Animation {
        return getTranslateVerticalAnimation(0.0f, 1.0f, 350)
    }

    /**
     * Each call overwrites the earlier values, so one instance can be reused for a different
     * comment before it is shown again.
     */
    fun setInfo(circleItem: NormalComment, position: Int, eventPresenter: TopicInfoPresenter) {
        this.comment = circleItem
        this.position = position
        this.eventPresenter = eventPresenter
    }

}
