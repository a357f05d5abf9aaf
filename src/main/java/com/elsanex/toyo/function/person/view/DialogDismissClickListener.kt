/*
 * A MaterialDialog button callback that does nothing except dismiss the dialog, for every
 * DialogAction.
 */
package com.elsanex.toyo.function.person.view

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal object DialogDismissClickListener : MaterialDialog.SingleButtonCallback {
  override fun onClick(dialog: MaterialDialog, which: DialogAction) {
    dialog.dismiss()
  }

}
