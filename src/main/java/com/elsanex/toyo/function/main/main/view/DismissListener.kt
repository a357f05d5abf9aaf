/*
 * Closes whichever MaterialDialog invokes it, so a dialog button can dismiss its dialog without
 * its own lambda.
 */
package com.elsanex.toyo.function.main.main.view

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

object DismissListener : MaterialDialog.SingleButtonCallback{
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }

}
