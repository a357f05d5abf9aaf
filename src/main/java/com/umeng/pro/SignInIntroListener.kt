/*
 * Dialog action listener that only dismisses its dialog; the sign-in explanation dialog uses it
 * for its button.
 */
package com.umeng.pro

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

object SignInIntroListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
