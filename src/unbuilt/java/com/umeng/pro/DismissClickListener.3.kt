package com.umeng.pro

/**
 * Stateless singleton, so one instance is shared by every dialog. It only dismisses the dialog it
 * is handed.
 */
object DismissClickListener : com.afollestad.materialdialogs.g.n {
    override fun onClick(
        dialog: com.afollestad.materialdialogs.g,
        which: com.afollestad.materialdialogs.c
    ) {
        dialog.dismiss()
    }
}
