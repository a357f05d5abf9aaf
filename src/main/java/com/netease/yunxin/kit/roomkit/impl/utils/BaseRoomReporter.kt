package com.netease.yunxin.kit.roomkit.impl.utils

import com.netease.yunxin.kit.corekit.report.Event

/** 房间报表 */
internal interface BaseRoomReporter {

    /** 事件上报 */
    fun reportEvent(event: Event)
}
