package com.umeng.pro

/**
 * One stateless instance serves every dialog and dismisses for any button index.
 */
internal object DismissClickListener : com.qmuiteam.qmui.widget.dialog.c.b {
    override fun onClick(dialog: com.qmuiteam.qmui.widget.dialog.b, index: Int) {
        dialog.dismiss()
    }
}
