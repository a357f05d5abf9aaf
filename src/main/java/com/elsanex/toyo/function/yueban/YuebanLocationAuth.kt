package com.elsanex.toyo.function.yueban

import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.file.SPUtils

/**
 * Whether the signed-in walker lets partners see the position while a partner record runs
 * ("授权定位"). The app kept it with the user's profile (CommonApi.isLocationAuthorized); here it is
 * the last status walk/recordPosition answered, kept in the preferences.
 */
object YuebanLocationAuth {
    private const val KEY = "yueban_location_authorized"

    fun isAuthorized(): Boolean = SPUtils[Utils.getApp(), KEY, false] as? Boolean ?: false

    fun set(on: Boolean) = SPUtils.put(Utils.getApp(), KEY, on)
}
