// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, NIM_Android_UIKit source module): the pinyin table the kit sorts contacts
// with. The stand-in sorts nothing, so there is no table to load.
package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;

public class PinYin {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    /** True once init has run. */
    public static boolean validate() {
        return initialized;
    }
}
