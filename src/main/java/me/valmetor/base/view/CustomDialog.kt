package me.valmetor.base.view

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.view.WindowManager
import me.valmetor.base.R

/**
 * 修复 window 问题
 * 沉浸式问题
 */

class CustomDialog(context: Context) : Dialog(context, R.style.customDialogStyle) {

     // 默认 为 true 使用沉浸式的透明主题
    var isSetTranslucentStatusBar = true

    // 背景提起度　设置为０ 是没有背景
      var dimAmount = 0.5f

    /**
     * Both fields are read on every call, so changing them takes effect at the next show.
     */
    override fun show() {
        window?.let {
            // Stretches the dialog window to fill the screen in both directions.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            if (isSetTranslucentStatusBar) {
                it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            // 背景提起度　设置为０ 是没有背景
            it.setDimAmount(dimAmount)
        }
        // Window setup runs first so the dialog appears already sized and dimmed.
        super.show()
    }

}
