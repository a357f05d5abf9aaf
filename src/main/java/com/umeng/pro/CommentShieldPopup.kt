/*
 * Shows a popup that slides in vertically and offers shield, report and cancel actions for one
 * comment or reply. The caller fills in the type, id, uid, position and presenter through the
 * setters. The click handlers read these fields when a tap happens, not when the view is built.
 * Shield passes id, type and position to the presenter's shieldComment. Report opens ReportPopup
 * with an event name chosen by type. Cancel and a tap on the root view only close the popup, and
 * every action ends by calling dismiss.
 */
package com.umeng.pro

import com.jakewharton.rxbinding2.view.RxView

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.elsanex.toyo.R
import com.elsanex.toyo.common.view.ReportPopup
import razerdp.basepopup.BasePopupWindow

class CommentShieldPopup(context: Context?, width: Int, height: Int) :
    BasePopupWindow(context, width, height) {
    private var type: String? = null
    private var uid: String? = null
    private var id: String? = null
    private var position = 0
    private var mPresenter: YuebanPresenter? = null
    private var popupView: View? = null

    override fun onCreateShowAnimation(): Animation {
        // Moves the content from a vertical offset of 1 to 0 over 300 ms, so it slides into its
        // resting place.
        return getTranslateVerticalAnimation(1f, 0f, 300)
    }

    override fun onCreateContentView(): View? {
        popupView = createPopupById(R.layout.pop_comment_case)
        popupView?. let {  popupView ->
            val tv_shield = popupView.findViewById<TextView>(R.id.tv_shield)
            tv_shield.text = "屏蔽内容"
            val tv_cancel = popupView.findViewById<TextView>(R.id.tv_cancel)
            val tv_report = popupView.findViewById<TextView>(R.id.tv_report)
            // Clicks on the root view close the popup, so it closes when the user taps outside the
            // action rows.
            RxView.clicks(popupView).subscribe(object : ClickConsumer<Any?> {
                override fun accept(o: Any?) {
                    dismiss()
                }
            })
            RxView.clicks(tv_cancel).subscribe(object : ClickConsumer<Any?> {
                override fun accept(o: Any?) {
                    dismiss()
                }
            })
            RxView.clicks(tv_shield).subscribe(object : ClickConsumer<Any?> {
                override fun accept(o: Any?) {
                    // Only "comment" and "reply" reach the presenter, and a null id is sent as an
                    // empty string. Any other type, or no type, skips the call but still closes
                    // the popup.
                    if (type == "comment") {
                        if (mPresenter != null) {
                            mPresenter!!.shieldComment(id ?: "", "comment", position)
                        }
                    } else if (type == "reply") {
                        if (mPresenter != null) {
                            mPresenter!!.shieldComment(id ?: "", "reply", position)
                        }
                    }
                    dismiss()
                }
            })
            RxView.clicks(tv_report).subscribe(object : ClickConsumer<Any?> {
                override fun accept(o: Any?) {
                    // An unset or unknown type leaves the event empty, and the report popup is
                    // still opened with it.
                    var event = ""
                    if (type == "comment") {
                        event = "partner_event_comment"
                    } else if (type == "reply") {
                        event = "partner_event_reply"
                    }
                    ReportPopup.show(
                        event,
                        uid ?: "", id ?: "", context
                    )
                    dismiss()
                }
            })
        }
        return popupView
    }

    /**
     * The setters only store values, so they must be called before the user taps for the handlers
     * to see them.
     */
    fun setPosition(position: Int) {
        this.position = position
    }

    fun setType(type: String) {
        this.type = type
    }

    fun setUid(uid: String) {
        this.uid = uid
    }

    fun setData(presenter: YuebanPresenter?) {
        this.mPresenter = presenter
    }

    fun setId(id: String) {
        this.id = id
    }
}
