/*
 * Tags API events with this room's uuid and archive id before passing them to the shared
 * RoomReporter; any other event kind is silently dropped.
 */
package com.netease.yunxin.kit.roomkit.impl.utils

import com.netease.yunxin.kit.corekit.report.ApiEvent
import com.netease.yunxin.kit.corekit.report.Event

class InRoomReporter(private var roomUuid: String? = null, private var roomArchiveId: String? = null) : BaseRoomReporter {

    override fun reportEvent(event: Event) {
        if (event is ApiEvent) {
            event.id1 = roomUuid
            event.id2 = roomArchiveId
            RoomReporter.reportEvent(event)
        }
    }
}
