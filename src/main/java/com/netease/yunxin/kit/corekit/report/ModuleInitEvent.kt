/*
 * Builds the init report for a module from its info, plus app key, report type, platform and a
 * timestamp taken when toMap runs.
 */
package com.netease.yunxin.kit.corekit.report

class ModuleInitEvent(
    private val defaultAppKey: String,
    private val moduleInfo: ModuleInfo
) : Event {
    override val eventId: String = "init"

    override val priority: EventPriority = EventPriority.NORMAL

    override fun toMap(): Map<String, Any?> {
        return buildMap {
            putAll(moduleInfo.toMap())
            // An empty or null module app key falls back to defaultAppKey.
            put("appKey", if (moduleInfo.appKey.isNullOrEmpty()) defaultAppKey else moduleInfo.appKey)
            put("reportType", "init")
            put("platform", "Android")
            put("timeStamp", System.currentTimeMillis())
        }
    }
}
