// Part of the yunxin corekit library that the tree lacks, written from its callers. It lives in the
// app, in Kotlin, because it builds on the tree's own corekit classes.
package com.netease.yunxin.kit.corekit.im.provider

import com.netease.yunxin.kit.corekit.model.ErrorMsg
import com.netease.yunxin.kit.corekit.model.ResultInfo

/** Odd jobs of the IM SDK. */
object MiscProvider {
    /** There is no log server to take the SDK's logs, so the upload fails. */
    suspend fun uploadLogs(): ResultInfo<String> = ResultInfo(null, false, ErrorMsg(-1, "no log server"))
}
