// Part of the yunxin corekit library that the tree lacks, written from its callers. It lives in the
// app, in Kotlin, because it builds on the tree's own corekit classes.
package com.netease.yunxin.kit.corekit

import android.content.Context

/** What a kit tells XKit when it starts: how it wants to log. */
interface XKitInitOptions {
    fun logOption(context: Context): XKitLogOptions
}
