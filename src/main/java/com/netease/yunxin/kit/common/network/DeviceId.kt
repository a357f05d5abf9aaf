// Stand-in for the NetEase yunxin base library (common): not served by the registry. Kotlin, not
// Java, because callers read it as a property (DeviceId.value).
package com.netease.yunxin.kit.common.network

import com.netease.yunxin.kit.corekit.XKitDeviceId

/** This device's id as the kits' servers know it. */
object DeviceId {
    val value: String
        get() = XKitDeviceId.value
}
