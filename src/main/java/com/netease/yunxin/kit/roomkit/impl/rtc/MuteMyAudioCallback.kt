/*
 * Reports result code 0 to the given callback, and does nothing at all when the callback is null.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NECallback
import com.netease.yunxin.kit.roomkit.impl.CallbackExt

internal suspend fun muteMyAudioCallback(callback: NECallback<Unit>?) {
    callback?.let { CallbackExt.onResult(it, 0) }
}
