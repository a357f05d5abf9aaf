package com.umeng.pro

import com.netease.nimlib.sdk.StatusBarNotificationConfig
import me.valmetor.base.tools.app.Utils
import me.valmetor.base.tools.file.SPUtils

/**
 * The user's NIM message notification settings: whether new messages notify at all (on unless
 * turned off) and how the status-bar notification looks.
 */
object NotificationSettings {
    private const val KEY_ENABLED = "nim_notification_enabled"

    fun isNotificationEnabled(): Boolean = SPUtils[Utils.getApp(), KEY_ENABLED, true] as Boolean

    fun getStatusConfig(): StatusBarNotificationConfig = StatusBarNotificationConfig()
}
