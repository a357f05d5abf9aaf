/*
 * Shows the update notes in a dialog that can only be closed by its two buttons: cancel just
 * closes it, and update runs onConfirm and then closes it.
 */
package com.elsanex.toyo.function.main.main.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.elsanex.toyo.R

/**
 * 新版本提示：显示更新说明，点击“立即更新”后执行 onConfirm 并关闭
 */
class UpdateDialog(context: Context, private val directions: String?, private val onConfirm: () -> Unit) :
    Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update)
        // Back presses and outside taps are ignored, so one of the two buttons must be tapped.
        setCancelable(false)
        findViewById<TextView>(R.id.tvDirections).text = directions
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvUpdate).setOnClickListener {
            // The callback runs before the dismiss.
            onConfirm()
            dismiss()
        }
    }
}
