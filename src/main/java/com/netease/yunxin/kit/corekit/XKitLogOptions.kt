// Part of the yunxin corekit library that the tree lacks, written from its callers. It lives in the
// app, in Kotlin, because it builds on the tree's own corekit classes.
package com.netease.yunxin.kit.corekit

/** Where and how much a kit logs. */
class XKitLogOptions private constructor(val level: XKitLogLevel, val path: String?) {

    class Builder {
        private var level = XKitLogLevel.INFO
        private var path: String? = null

        fun level(level: XKitLogLevel) = apply { this.level = level }

        fun path(path: String) = apply { this.path = path }

        fun build() = XKitLogOptions(level, path)
    }
}
