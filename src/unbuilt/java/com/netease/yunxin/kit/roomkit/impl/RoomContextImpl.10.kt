package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomContext
import com.netease.yunxin.kit.roomkit.impl.live.LiveControllerImpl
import com.netease.yunxin.kit.roomkit.impl.rtc.RtcControllerImpl
import com.netease.yunxin.kit.roomkit.impl.seat.SeatControllerImpl
import com.netease.yunxin.kit.roomkit.impl.utils.CoroutineRunner

/**
 * Controllers are reached through Lazy delegates rather than built in the constructor.
 */
internal class RoomContextImpl : NERoomContext, CoroutineRunner() {
    // 聊天
    private val chatControllerDelegate: Lazy<NERoomChatControllerImpl> = lazyIn {
        NERoomChatControllerImpl()
    }
    /**
     * Declared as the Impl type so internal code gets the concrete controller without casting.
     */
    override val chatController: NERoomChatControllerImpl by chatControllerDelegate

    // 直播
    private val liveControllerDelegate: Lazy<LiveControllerImpl> = lazyIn {
        LiveControllerImpl()
    }
    override val liveController by liveControllerDelegate

    // 音视频
    private val rtcControllerDelegate: Lazy<RtcControllerImpl> = lazyIn {
        RtcControllerImpl()
    }
    override val rtcController by rtcControllerDelegate

    // 麦位
    private val seatControllerDelegate: Lazy<SeatControllerImpl> = lazyIn {
        SeatControllerImpl()
    }
    override val seatController by seatControllerDelegate

    companion object
}
