/*
 * Reports result code 0 to the API event callback; unlike the audio variant, this callback is
 * required and never skipped.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.impl.ApiEventCallback
import com.netease.yunxin.kit.roomkit.impl.CallbackExt

internal suspend fun muteMyVideoCallback(eventCallback: ApiEventCallback<Unit>) {
    CallbackExt.onResult(eventCallback, 0)
}
