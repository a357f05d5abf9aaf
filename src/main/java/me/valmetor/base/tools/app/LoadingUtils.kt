/*
 * Shows a loading dialog built from the dialog_loading layout with a message and a close icon,
 * keeping at most one in the field; hideLoading dismisses and clears it, and showLoading calls it
 * first.
 */
package me.valmetor.base.tools.app

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import me.valmetor.base.R
import me.valmetor.base.view.CustomDialog

object LoadingUtils {

    private var dialog : CustomDialog? = null

    fun hideLoading() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        dialog = null
    }

    /**
     * Only one dialog is held; each call closes the one shown before and holds the new one.
     */
    fun showLoading(activity: Activity,msg:String = "加载中",cancelable:Boolean = true):Dialog? {
        hideLoading()
        val current = CustomDialog(activity)
        dialog = current
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null)
        val textView = view.findViewById<TextView>(R.id.tipTextView)
        // Dismisses this call's own dialog even when cancelable is false.
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            current.dismiss()
        }
        textView.text = msg
        dialog?.setCancelable(cancelable)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setContentView(view)
        dialog?.dimAmount = 0F
        // Clears the field only while it still holds this dialog, so a late dismiss of an older
        // dialog does not drop the newer one.
        current.setOnDismissListener { if (dialog === current) dialog = null }
        dialog?.show()
        return dialog
    }

}
