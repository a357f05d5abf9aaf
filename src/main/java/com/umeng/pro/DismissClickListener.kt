package com.umeng.pro

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

/**
 * Stateless shared listener that just closes the dialog it is attached to: a MaterialDialog
 * button callback and a QMUI dialog action alike.
 */
object DismissClickListener : MaterialDialog.SingleButtonCallback, QMUIDialogAction.ActionListener {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }

    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
