/*
 * Closes the dialog, then posts an event tagged send_change_team on the default EventBus so that
 * subscribers to that tag can react.
 */
package com.elsanex.toyo.function.person.view

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import org.simple.eventbus.EventBus

internal object ChangeTeamDialogListener : QMUIDialogAction.ActionListener {
  override fun onClick(dialog: QMUIDialog, index: Int) {
    dialog.dismiss()
    EventBus.getDefault().post("", "send_change_team")
  }
}
