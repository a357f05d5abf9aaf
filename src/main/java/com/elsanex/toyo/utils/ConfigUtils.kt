package com.elsanex.toyo.utils

import me.valmetor.base.tools.file.SPUtils
import me.valmetor.base.tools.app.Utils

/** Names and texts the app keeps in its settings ("config_" + key), with the caller's default. */
object ConfigUtils {
    fun getString(key: String, defaultValue: String): String =
        SPUtils[Utils.getApp(), "config_$key", defaultValue] as String? ?: defaultValue
}
