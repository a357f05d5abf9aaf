package com.umeng.pro

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.view.ReportPopup
import razerdp.basepopup.BasePopupWindow
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Consumer

/**
 * Sheet for a comment or a reply. Set type, id, uid and presenter before any action fires.
 */
class YueBanCommentShieldPopup(context: Context?, width: Int, height: Int) : BasePopupWindow(context, width, height) {

    private var mPresenter: YuebanPresenter? = null

    fun setData(mPresenter: YuebanPresenter?){
        this.mPresenter = mPresenter
    }
    private var uid :String? = null
    private var id :String? = null
    private var type :String? = null
    private var position = 0
    fun setPosition(position:Int){
        this.position = position
    }
    override fun onCreateShowAnimation(): Animation {
        // Moves from 500 px below to its place over 300 ms. No dismiss animation is defined here.
        return getTranslateVerticalAnimation(500, 0, 300)
    }
    private var popupView: View? = null
    override fun onCreateContentView(): View? {
        popupView = createPopupById(R.layout.pop_comment_case)
        popupView?.apply {
            val tvShield = findViewById<TextView>(R.id.tv_shield)
            // Replaces the layout's shield label for this sheet.
            tvShield.text = "屏蔽内容"
            val tvCancel = findViewById<TextView>(R.id.tv_cancel)
            val tvReport = findViewById<TextView>(R.id.tv_report)
            RxView.clicks(this).subscribe(object :Consumer<Any>{
                override fun accept(event: Any?) {
                    dismiss()
                }
            })
            RxView.clicks(tvCancel).subscribe(object :Consumer<Any>{
                override fun accept(event: Any?) {
                    dismiss()
                }
            })
            // Only type "comment" or "reply" reaches the presenter. Any other type just dismisses,
            // a null presenter skips the call, and a missing id is sent as "".
            RxView.clicks(tvShield).subscribe(object :Consumer<Any>{
                override fun accept(event: Any?) {
                    if (type== "comment"){
                        mPresenter?.shieldContent(this@YueBanCommentShieldPopup.id ?: "","comment",position)
                    }else if (type=="reply"){
                        mPresenter?.shieldContent(this@YueBanCommentShieldPopup.id ?: "","reply",position)
                    }
                    dismiss()
                }
            })
            RxView.clicks(tvReport).subscribe(object :Consumer<Any>{
                override fun accept(event: Any?) {
                    // Maps "comment" to "talent_comment" and "reply" to "talent_reply". Any other
                    // type passes "" as the report type.
                    val type1 = if (type== "comment"){
                        "talent_comment"
                    }else if (type=="reply"){
                        "talent_reply"
                    }else{ "" }
                    ReportPopup.show(type1,uid ?: "",this@YueBanCommentShieldPopup.id ?: "", this@YueBanCommentShieldPopup.context)
                    dismiss()
                }
            })
        }
        return popupView
    }

    fun setUid(uid: String){
        this.uid = uid
    }

    fun setId(id: String){
        this.id = id
    }

    fun setType(type: String){
        this.type = type
    }
}
