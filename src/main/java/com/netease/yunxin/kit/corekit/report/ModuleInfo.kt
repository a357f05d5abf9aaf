// Part of the yunxin corekit library that the tree lacks, written from its callers. It lives in the
// app, in Kotlin, because it builds on the tree's own corekit classes.
package com.netease.yunxin.kit.corekit.report

/** The kit an event comes from. */
data class ModuleInfo(
    val moduleName: String,
    val versionName: String,
    val appKey: String?
) {
    fun toMap(): Map<String, Any?> = buildMap {
        put("component", moduleName)
        put("version", versionName)
        putIfNotEmpty("appKey", appKey)
    }
}
