/*
 * Dialog action listener that only dismisses its dialog; the navigation prompt in goToPark uses it
 * for cancel.
 */
package com.umeng.pro

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object NavCancelListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }

}
