/*
 * Dialog action listener that only dismisses its dialog; the exit confirmation uses it for its
 * cancel button.
 */
package com.umeng.pro

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object ExitCancelListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
