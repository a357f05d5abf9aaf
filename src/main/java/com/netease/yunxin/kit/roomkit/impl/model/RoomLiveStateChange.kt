/*
 * Room-info event carrying live info before and after a change, where either side may be null.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo

class RoomLiveStateChange(
    override val source: RoomData,
    override val oldValue: RoomLiveInfo?,
    override val newValue: RoomLiveInfo?,
) : RoomInfoChangeEvent()
