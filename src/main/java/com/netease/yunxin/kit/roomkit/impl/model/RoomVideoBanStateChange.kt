package com.netease.yunxin.kit.roomkit.impl.model

/**
 * Fires when the room's video ban changes; either value may be null.
 */
class RoomVideoBanStateChange(
    override val source: RoomData,
    override val oldValue: RoomMuteInfo?,
    override val newValue: RoomMuteInfo?
) : RoomInfoChangeEvent()
