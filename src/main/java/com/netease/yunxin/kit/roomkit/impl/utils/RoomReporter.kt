/*
 * Process-wide reporter that sends events through XKitReporter under the RoomKit name and current
 * user id, but only after reporting has been switched on; init registers the RoomKit service with
 * XKit in the main process only.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

import android.annotation.SuppressLint
import android.content.Context
import com.netease.yunxin.kit.common.utils.isMainProcess
import com.netease.yunxin.kit.corekit.XKit
import com.netease.yunxin.kit.corekit.report.Event
import com.netease.yunxin.kit.corekit.report.XKitReporter
import com.netease.yunxin.kit.roomkit.impl.RoomXKitService
import com.netease.yunxin.kit.roomkit.impl.SDKContext

@SuppressLint("StaticFieldLeak")
object RoomReporter : BaseRoomReporter {

    private var context: Context? = null

    /**
     * Off by default, so reportEvent drops every event until setReportEnabled(true) is called.
     */
    private var isReportEnabled = false

    fun init(context: Context, appKey:String) {
        this.context = context
        // Other processes keep the context but skip XKit setup.
        if (context.isMainProcess) {
            XKit.setDefaultKey(appKey)
            XKit.instance().registerService(RoomXKitService(appKey))
        }
    }

    fun setReportEnabled(isReportEnabled: Boolean) {
        this.isReportEnabled = isReportEnabled
    }

    fun isReportEnabled(): Boolean {
        return isReportEnabled
    }

    override fun reportEvent(event: Event) {
        if (isReportEnabled) {
            XKitReporter.report("RoomKit", SDKContext.current.currentUserId, event)
        }
    }
}
