/*
 * Converts the internal SeatInfo model into the public NESeatInfo, copying the creator, the
 * manager list and every seat entry field by field.
 */
package com.netease.yunxin.kit.roomkit.impl.seat

import com.netease.yunxin.kit.roomkit.api.service.NESeatInfo
import com.netease.yunxin.kit.roomkit.api.service.NESeatItem
import com.netease.yunxin.kit.roomkit.api.service.NESeatOnSeatType
import com.netease.yunxin.kit.roomkit.impl.model.SeatInfo

internal object SeatInfoMapper : (SeatInfo) -> NESeatInfo {
    override fun invoke(info: SeatInfo): NESeatInfo {
        return NESeatInfo(
            seatCreatorUserUuid = info.seatCreatorUserUuid,
            seatManagerUserUuidList = info.seatManagerUserUuidList ?: listOf(),
            seatIndexList = info.seatIndexList.map {
                // One NESeatItem is built per seat entry, in the same order; a null manager list
                // becomes an empty list and a null onSeatType becomes NESeatOnSeatType.INVALID, so
                // both are non-null in the result.
                NESeatItem(
                    index = it.seatIndex,
                    status = it.status,
                    user = it.userUuid,
                    userName = it.userName,
                    icon = it.icon,
                    onSeatType = it.onSeatType ?: NESeatOnSeatType.INVALID,
                    updated = it.updated,
                    ext = it.ext
                )
            }
        )
    }
}
