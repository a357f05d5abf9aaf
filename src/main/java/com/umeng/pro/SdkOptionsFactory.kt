package com.umeng.pro

import android.content.Context
import com.netease.nimlib.sdk.SDKOptions

/**
 * The options NimInitHelper.init starts the NIM SDK with: its files under "nim" in the app's
 * cache folder, and the user's notification look.
 */
object SdkOptionsFactory {
    fun buildSdkOptions(context: Context): SDKOptions = SDKOptions().apply {
        sdkStorageRootPath = (context.externalCacheDir ?: context.cacheDir).absolutePath + "/nim"
        statusBarNotificationConfig = NotificationSettings.getStatusConfig()
    }
}
