/*
 * A shared dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package com.elsanex.toyo.function.main.main.view.circle

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }

}
