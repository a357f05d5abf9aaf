/*
 * Converts internal seat invitation items into public NESeatInvitationItem values, one per item in
 * the same order, copying only seat index and user UUID; empty input gives an empty list.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.roomkit.api.service.NESeatInvitationItem
import com.netease.yunxin.kit.roomkit.impl.model.SeatInvitationItem

internal object SeatInvitationListMapper : (List<SeatInvitationItem>) -> List<NESeatInvitationItem> {
    override fun invoke(items: List<SeatInvitationItem>): List<NESeatInvitationItem> {
        return items.map {
            NESeatInvitationItem(
                seatIndex = it.seatIndex,
                userUuid = it.userUuid
            )
        }
    }
}
