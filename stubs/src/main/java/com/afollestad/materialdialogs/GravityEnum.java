// Stand-in for material-dialogs 0.9 (com.afollestad.materialdialogs.GravityEnum): where a MaterialDialog
// puts its title or content. See MaterialDialog for why this is a stand-in.
package com.afollestad.materialdialogs;

import android.view.Gravity;

public enum GravityEnum {
    START,
    CENTER,
    END;

    public int getGravityInt() {
        switch (this) {
            case CENTER:
                return Gravity.CENTER_HORIZONTAL;
            case END:
                return Gravity.END;
            default:
                return Gravity.START;
        }
    }
}
