// Part of the yunxin corekit library that the tree lacks, written from its callers. It lives in the
// app, in Kotlin, because it builds on the tree's own corekit classes.
package com.netease.yunxin.kit.corekit.report

import com.google.gson.Gson
import com.netease.yunxin.kit.common.utils.XKitUtils
import com.netease.yunxin.kit.corekit.XKit
import com.netease.yunxin.kit.corekit.XKitLog

/**
 * Reports a kit's events. There is no report server here, so each event goes, with its module
 * and user (and the device and app, once the app context is known), to the kits' log.
 */
object XKitReporter {
    fun report(module: String, userId: String?, event: Event) {
        val service = XKit.instance().getService(module)
        val moduleInfo = ModuleInfo(module, service?.versionName ?: "", service?.appKey ?: XKit.defaultKey)
        var properties = ModuleUserEvent(moduleInfo, userId, event).toMap()
        if (XKitUtils.getApplicationContext() != null) {
            properties = properties + DeviceInfoProvider.provideProperties() +
                ApplicationInfoProvider.provideProperties()
        }
        XKitLog.d("XKitReporter", "${event.eventId}: ${Gson().toJson(properties)}", module)
    }
}
