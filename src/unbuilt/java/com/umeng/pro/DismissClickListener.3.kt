package com.umeng.pro

/**
 * Stateless singleton, so one instance is shared by every dialog. It only dismisses the dialog it
 * is handed.
 */
object DismissClickListener : com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    override fun onClick(
        dialog: com.afollestad.materialdialogs.MaterialDialog,
        which: com.afollestad.materialdialogs.DialogAction
    ) {
        dialog.dismiss()
    }
}
