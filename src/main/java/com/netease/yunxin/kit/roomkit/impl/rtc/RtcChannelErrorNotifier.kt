/*
 * Carries an RTC channel error code and reports it to whichever room listener this object is
 * invoked with.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NERoomListener

internal class RtcChannelErrorNotifier(private val code: Int) : (NERoomListener) -> Unit {

    override fun invoke(listener: NERoomListener) {
        listener.onRtcChannelError(code)
    }
}
