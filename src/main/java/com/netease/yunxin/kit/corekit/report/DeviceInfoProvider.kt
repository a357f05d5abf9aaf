/*
 * Reports device id, model, maker, OS release and platform as event properties, built once on
 * first request.
 */
package com.netease.yunxin.kit.corekit.report

import android.os.Build
import com.netease.yunxin.kit.corekit.XKitDeviceId

object DeviceInfoProvider : EventPropertyProvider {

    private val deviceInfo: Map<String, String> by lazy {
        buildMap {
            // First access here can create and save the device id.
            put("deviceId", XKitDeviceId.value)
            put("model", Build.MODEL)
            put("manufacturer", Build.MANUFACTURER)
            put("osVer", Build.VERSION.RELEASE)
            put("platform", "Android")
        }
    }

    override fun provideProperties(): Map<String, String> = deviceInfo
}
