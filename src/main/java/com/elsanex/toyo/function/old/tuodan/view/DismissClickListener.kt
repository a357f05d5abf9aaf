package com.elsanex.toyo.function.old.tuodan.view

import com.afollestad.materialdialogs.c
import com.afollestad.materialdialogs.g

object DismissClickListener : g.n {
    override fun onClick(dialog: g, action: c) {
        dialog.dismiss()
    }
}
