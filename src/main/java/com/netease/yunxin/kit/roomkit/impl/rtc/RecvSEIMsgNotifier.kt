/*
 * Forwards a received SEI message to a room listener under the sender's member userUuid, not its
 * RTC id.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc

import com.netease.yunxin.kit.roomkit.api.NERoomListener

internal class RecvSEIMsgNotifier(private val controller: RtcControllerImpl, private val userId: Long, private val message: String) : (NERoomListener) -> Unit {

    override fun invoke(listener: NERoomListener) {
        // The id is looked up in string form, so 1001L becomes "1001"; with no matching member or
        // a null userUuid, no callback is made.
        val member = controller.roomData.rtcId2members[userId.toString()]
        member?.userUuid?.let { listener.onRtcRecvSEIMsg(it, message) }
    }
}
