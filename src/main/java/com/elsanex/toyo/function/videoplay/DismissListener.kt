/*
 * Stateless singleton button callback for MaterialDialog that only dismisses the dialog whose
 * button was pressed.
 */
package com.elsanex.toyo.function.videoplay

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

/**
 * 关闭弹窗
 *
 */
internal object DismissListener : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }
}
