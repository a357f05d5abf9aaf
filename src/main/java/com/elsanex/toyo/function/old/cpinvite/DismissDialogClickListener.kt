/*
 * Stateless singleton MaterialDialog button callback that only closes the dialog whose button was
 * pressed.
 */
package com.elsanex.toyo.function.old.cpinvite

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal object DismissDialogClickListener : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }
}
