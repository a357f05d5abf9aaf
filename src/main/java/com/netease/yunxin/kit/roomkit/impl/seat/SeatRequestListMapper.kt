/*
 * Converts internal seat request items into public NESeatRequestItem values, one per item in the
 * same order; empty input gives an empty list.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.roomkit.api.service.NESeatRequestItem
import com.netease.yunxin.kit.roomkit.impl.model.SeatRequestItem

internal object SeatRequestListMapper : (List<SeatRequestItem>) -> List<NESeatRequestItem> {
    override fun invoke(items: List<SeatRequestItem>): List<NESeatRequestItem> {
        return items.map {
            // Field names change here: seatIndex becomes index and userUuid becomes user, while
            // userName, icon and ext copy across as is.
            NESeatRequestItem(
                index = it.seatIndex,
                user = it.userUuid,
                userName = it.userName,
                icon = it.icon,
                ext = it.ext
            )
        }
    }
}
