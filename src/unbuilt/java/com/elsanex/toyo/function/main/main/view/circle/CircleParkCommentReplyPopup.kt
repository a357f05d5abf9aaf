package com.elsanex.toyo.function.main.main.view.circle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import com.elsanex.toyo.R
import com.umeng.pro.CircleParkPresenter
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer
import razerdp.basepopup.BasePopupWindow

/**
 * Call setSecond and setReplyName before setCommentId, because setCommentId is the only place the
 * hint is set.
 */
class CircleParkCommentReplyPopup(context: Context?, width: Int, height: Int) : BasePopupWindow(context, width, height) {
    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(500, 0, 300)
    }

    private var popupView: View? = null
    private lateinit var presenter: CircleParkPresenter
    private var commentId: String? = null
    private var editContent: EditText? = null

    private var replyName = ""


    private var isSecond = false

    fun setSecond(isSecond: Boolean) {
        this.isSecond = isSecond
    }

    override fun onCreateContentView(): View? {
        popupView = LayoutInflater.from(m()).inflate(R.layout.popup_comment, null)
        popupView?.let { v ->
            RxView.clicks(v).subscribe(object : Consumer<Any> {
                override fun accept(t: Any) {
                    i()
                }
            })

            editContent = v.findViewById(R.id.editText)

            RxView.clicks(v.findViewById(R.id.imgSend)).subscribe(object : Consumer<Any> {
                override fun accept(t: Any) {
                    // commentId stays null until setCommentId runs. Before then a send does
                    // nothing, and the lateinit presenter is never read.
                    commentId?.let { id ->
                        editContent?.let { et ->
                            et.text?.let { cs ->
                                presenter.commitParkComment(null, id, cs.toString().trim(), null, null)
                            }
                        }
                    }
                }
            })
        }

        return popupView
    }

    /**
     * The hint is only updated if the content view already exists. Otherwise the reply name is not
     * shown.
     */
    fun setCommentId(commentId: String?, presenter: CircleParkPresenter) {
        this.commentId = commentId
        this.presenter = presenter
        // a second-level reply shows whom it answers in the hint
        if (isSecond) {
            popupView?.let {
                it.findViewById<EditText>(R.id.editText)?.hint = "回复$replyName: "
            }
        }
    }

    /**
     * This takes effect at the next setCommentId call.
     */
    fun setReplyName(replyName: String) {
        this.replyName = replyName
    }
}
