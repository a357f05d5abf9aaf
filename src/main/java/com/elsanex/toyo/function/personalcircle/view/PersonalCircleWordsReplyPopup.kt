/*
 * Popup that collects and sends a reply to a comment. A caller sets the reply target and presenter
 * through setReplyTarget, and optionally a parent id through setPid, before the user taps send.
 * Send hands the target id, trimmed text, this popup and the parent id to presenter.sendReply.
 * Tapping the root view dismisses the popup.
 */
package com.elsanex.toyo.function.personalcircle.view

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import com.jakewharton.rxbinding2.view.RxView
import com.elsanex.toyo.R
import com.elsanex.toyo.function.personalcircle.PersonalCirclePresenter
import razerdp.basepopup.BasePopupWindow
import razerdp.util.SimpleAnimationUtils

/**
 * 评论回复弹窗
 * */
class PersonalCircleWordsReplyPopup(
    context: Context?,
    width: Int,
    height: Int
) : BasePopupWindow(context, width, height) {
    private var contentView: View? = null
    private var editText: EditText? = null
    private var replyUserId : String? = null
    private var parentId : String? = null
    private lateinit var presenter: PersonalCirclePresenter


    init {
        setContentView(R.layout.popup_comment)

    }

    /**
     * Must run before send is tapped, because presenter is lateinit and sendReply would otherwise
     * throw.
     */
    fun setReplyTarget(userId:String?,presenter: PersonalCirclePresenter){
        this.replyUserId=userId
        this.parentId=parentId
        this.presenter=presenter
    }

    fun setPid(pid:String){
        this.parentId=pid
    }

    override fun onCreateShowAnimation(): Animation {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(500, 0, 300)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        this.contentView=contentView

        if (contentView!=null){
            RxView.clicks(contentView)
                .subscribe {
                    dismiss()
                }

            editText=contentView.findViewById(R.id.edt_message)

            RxView.clicks(contentView
                .findViewById<View>(R.id.tv_send))
                .subscribe {
                    // Taps are ignored while no reply target user has been set.
                    if (replyUserId!=null&&editText!=null&&editText!!.text != null){
                        // parentId falls back to an empty string when setPid was never called.
                        presenter.sendReply(replyUserId!!,editText!!.text.toString().trim(),this,parentId?:"")
                    }
                }


        }

    }

}
