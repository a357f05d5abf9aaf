package com.umeng.pro

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import com.elsanex.toyo.R
import razerdp.basepopup.BasePopupWindow

class YueBanTalentCommentReplyPopup(context: Context?, width: Int, height: Int) : BasePopupWindow(context, width, height) {

    override fun onCreateShowAnimation(): Animation {
        // Slides in from offset 500 to 0 over 300.
        return getTranslateVerticalAnimation(500, 0, 300)
    }

    private var popupView: View? = null
    private var editContent: EditText? = null
    /**
     * Read only after commentId is non-null, which requires setCommentIdAndPresenter to have been
     * called first.
     */
    private lateinit var yuebanPresenter: YuebanPresenter
    // 评论id
    private var commentId: String? = null


    public fun setCommentIdAndPresenter(talentId: String?,presenter:YuebanPresenter) {
        commentId = talentId?.toString()
        this.pid = pid
        this.yuebanPresenter = presenter
    }

    private var pid : String? = null

    fun setPid(pid:String){
        this.pid = pid
    }

    override fun onCreateContentView(): View? {
        popupView = createPopupById(R.layout.popup_comment)
        popupView?.let {
            it.clicks().subscribe(object : ClickConsumer<Any?> {
                override fun accept(o: Any?) {
                    dismiss()
                }
            })
            editContent = it.findViewById<EditText>(R.id.et_comment)
            it.findViewById<View>(R.id.btn_commit).clicks().subscribe(object : ClickConsumer<Any?> {
                override fun accept(o: Any?) {
                    // Only nulls stop the commit; empty or whitespace-only input is sent as an
                    // empty string.
                    if (commentId == null || editContent == null || editContent!!.text == null) { return }
                    // pid falls back to an empty string when setPid was never called.
                    yuebanPresenter.commitCommentReply(commentId!!, editContent!!.text.toString().trim(), this@YueBanTalentCommentReplyPopup,pid?:"")
                }
            })
        }
        return popupView
    }

}
