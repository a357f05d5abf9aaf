// Stand-in for material-dialogs 0.9 (com.afollestad.materialdialogs.DialogAction): which button of a
// MaterialDialog was pressed. See MaterialDialog for why this is a stand-in.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
