/*
 * A MaterialDialog button callback that dismisses the dialog, whichever DialogAction button
 * triggered it.
 */
package com.elsanex.toyo.function.person.view

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal object DialogDismissButtonListener : MaterialDialog.SingleButtonCallback {
  override fun onClick(dialog: MaterialDialog, which: DialogAction) {
    dialog.dismiss()
  }

}
