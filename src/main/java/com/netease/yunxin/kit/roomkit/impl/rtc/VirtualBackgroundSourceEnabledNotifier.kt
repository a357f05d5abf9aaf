/*
 * Holds whether the virtual background source is enabled, plus a reason code, and passes both to
 * the room listener it is invoked with.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NERoomListener

internal class VirtualBackgroundSourceEnabledNotifier(private val enabled: Boolean, private val reason: Int) : (NERoomListener) -> Unit {

    override fun invoke(listener: NERoomListener) {
        listener.onRtcVirtualBackgroundSourceEnabled(enabled, reason)
    }
}
