package com.elsanex.toyo.utils

import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.file.SPUtils

/**
 * The app's settings (first start, asked permissions, drafts, the chosen sport community) in the
 * app's one store, without a Context at hand.
 */
object SharedPrefsHelper {

    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        SPUtils[Utils.getApp(), key, defaultValue] as Boolean

    fun putBoolean(key: String, value: Boolean) {
        SPUtils.put(Utils.getApp(), key, value)
    }

    fun getSharedPref(key: String, defaultValue: String): String =
        SPUtils[Utils.getApp(), key, defaultValue] as String

    fun setSharedPref(key: String, value: String) {
        SPUtils.put(Utils.getApp(), key, value)
    }

    fun put(key: String, value: Any?) {
        SPUtils.put(Utils.getApp(), key, value)
    }

    fun set(key: String, value: Any?) {
        SPUtils.put(Utils.getApp(), key, value)
    }
}
