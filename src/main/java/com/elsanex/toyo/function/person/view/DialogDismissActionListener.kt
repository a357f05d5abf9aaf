/*
 * A QMUI dialog action listener that only dismisses its dialog, whatever action index was clicked.
 */
package com.elsanex.toyo.function.person.view

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object DialogDismissActionListener : QMUIDialogAction.ActionListener {
  override fun onClick(dialog: QMUIDialog, index: Int) {
    dialog.dismiss()
  }
}
