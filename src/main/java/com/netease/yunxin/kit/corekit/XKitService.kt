// Part of the yunxin corekit library that the tree lacks, written from its callers. It lives in the
// app, in Kotlin, because it builds on the tree's own corekit classes.
package com.netease.yunxin.kit.corekit

import com.netease.yunxin.kit.corekit.startup.Initializer

/** A kit registered with XKit, reachable by its name. */
interface XKitService : Initializer<XKitService> {
    val serviceName: String
    val versionName: String
    val appKey: String?

    fun onMethodCall(method: String, params: Map<String, Any>): Any?
}
