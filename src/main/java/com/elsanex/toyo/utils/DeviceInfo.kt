/*
 * Returns the device model with all whitespace removed, or an empty string.
 */
package com.elsanex.toyo.utils

import android.os.Build

object DeviceInfo {
    fun getDeviceModel(): String {
        return Build.MODEL?.trim()?.replace("\\s*".toRegex(), "") ?: ""
    }
}
