/*
 * Dialog action listener object that dismisses the dialog on click, regardless of which action
 * index fired.
 */
package com.umeng.pro

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object DismissDialogListenerTwo : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }

}
