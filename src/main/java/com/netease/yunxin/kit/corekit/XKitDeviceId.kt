/*
 * Supplies one device id per process, read from shared preferences and created on first need. The
 * lazy value tries the current preferences file, then an older file, and only when both lack a
 * non-empty id does it generate and save a new one.
 */
package com.netease.yunxin.kit.corekit

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.netease.yunxin.kit.common.utils.XKitUtils
import java.util.UUID

object XKitDeviceId {

    private const val SP_FILE_NAME = "xkit-deviceid"
    private const val SP_FILE_NAME_COMPATIBLE = "roomkit-deviceid"
    private const val KEY_DEVICE_ID = "KEY_DEVICE_ID"

    private val store: SharedPreferences by lazy {
        XKitUtils.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE)
    }

    val value: String by lazy {
        var id = store.getString(KEY_DEVICE_ID, null)
        // An id found only in the older file is returned but not copied into the current file.
        if (id.isNullOrEmpty()) {
            id = getDeviceIdCompatible()
        }
        if (id.isNullOrEmpty()) {
            val newRandomId = UUID.randomUUID().toString().replace("-", "")
            id = newRandomId
            store.edit {
                putString(KEY_DEVICE_ID, newRandomId)
            }
        }
        id
    }

    private fun getDeviceIdCompatible(): String? {
        return XKitUtils.getApplicationContext()
            .getSharedPreferences(SP_FILE_NAME_COMPATIBLE, Context.MODE_PRIVATE)
            .getString(KEY_DEVICE_ID, null)
    }
}
