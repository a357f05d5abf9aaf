// Part of the yunxin corekit library that the tree lacks, written from its callers. It lives in the
// app, in Kotlin, because it builds on the tree's own corekit classes.
package com.netease.yunxin.kit.corekit

import android.content.Context
import android.util.Log

/**
 * The kits' log, tagged with the kit ("module") that wrote each line. It goes to the platform
 * log from the level set by init; api lines are calls into a kit's public API.
 */
object XKitLog {
    private var level = XKitLogLevel.VERBOSE

    fun init(context: Context, options: XKitLogOptions) {
        level = options.level
    }

    private fun log(priority: Int, tag: String, msg: String, module: String) {
        if (priority >= level.priority) Log.println(priority, "[$module] $tag", msg)
    }

    fun d(tag: String, msg: String, module: String) = log(Log.DEBUG, tag, msg, module)

    fun api(tag: String, msg: String, module: String) = log(Log.INFO, tag, "[API] $msg", module)

    fun i(tag: String, msg: String, module: String) = log(Log.INFO, tag, msg, module)

    fun w(tag: String, msg: String, module: String) = log(Log.WARN, tag, msg, module)

    fun e(tag: String, msg: String, module: String) = log(Log.ERROR, tag, msg, module)
}
