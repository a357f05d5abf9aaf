/*
 * Reply input popup for talent comments. The comment layout is set in init, and a tap on the root
 * view dismisses. Submit hands the trimmed text, the popup itself and the parent id to the
 * presenter. bindComment must run first, since it supplies both the comment id and the presenter.
 */
package com.elsanex.toyo.function.yueban.pop

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.yueban.presenter.YueBanPresenter
import razerdp.basepopup.BasePopupWindow

class YueBanTalentCommentReplyPopup(context: Context?, width: Int, height: Int): BasePopupWindow(context, width, height) {
    private var commentId: String? = null

    private var contentView: View? = null

    /**
     * The lateinit field is read only inside onSubmitClick's commentId check, and commentId is
     * assigned by bindComment, which sets this field in the same call.
     */
    private lateinit var yuebanPresenter: YueBanPresenter
    private var inputEditText: EditText? = null
    private var parentId :String? = null

    init {
        setContentView(R.layout.popup_comment)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        this.contentView = contentView
        contentView?.apply {
            RxView.clicks(this).subscribe{dismissOnContentClick(it)}
            inputEditText = findViewById(R.id.et_input)
            RxView.clicks(findViewById(R.id.btn_submit)).subscribe { onSubmitClick(it) }
        }

    }

    override fun onCreateShowAnimation(): Animation {
        return getTranslateVerticalAnimation(250 * 2, 0, 300)
    }

    fun bindComment(commentId:String?, yuebanPresenter: YueBanPresenter) {
        this.commentId  = commentId
        this.parentId  = parentId
        this.yuebanPresenter = yuebanPresenter
    }

    /**
     * Supplies the parent id sent with each reply; if it is never set, an empty string is sent
     * instead.
     */
    fun setParentId(pid: String) {
        this. parentId  = pid
    }

    private fun dismissOnContentClick(any: Any) {
        dismiss()
    }

    private fun onSubmitClick(any: Any) {
        // The text is trimmed, so "  ok " is sent as "ok". Blank input is still sent, and the
        // popup is not dismissed here.
        commentId?.let { commentId ->
            inputEditText?.text?.let { text ->
                yuebanPresenter.replyTalentComment(commentId, text.toString().trim(), this, parentId ?: "")
            }
        }
    }
}
