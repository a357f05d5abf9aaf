/*
 * Maps one member's RTC channel join or leave onto the matching listener callback, passing that
 * member as a single-element list.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.RtcInOutStateChange

internal class MemberRtcInOutChanged(private val event: MemberPropertyChangeEvent) :
    (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        // The event must be an RtcInOutStateChange.
        if ((event as RtcInOutStateChange).isJoined) {
            listener.onMemberJoinRtcChannel(listOf(event.source))
        } else {
            listener.onMemberLeaveRtcChannel(listOf(event.source))
        }
    }
}
