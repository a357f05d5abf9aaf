package com.netease.yunxin.kit.roomkit.impl.utils

import com.netease.yunxin.kit.common.utils.NetworkUtils
import kotlinx.coroutines.delay

/**
 * Suspends until the device reports a network connection, checking every half second; returns at
 * once when connected.
 */
suspend fun waitUntilNetworkAvailable(checkIntervalMillis: Long = 500) {
    while (!NetworkUtils.isConnected()) {
        delay(checkIntervalMillis)
    }
}
