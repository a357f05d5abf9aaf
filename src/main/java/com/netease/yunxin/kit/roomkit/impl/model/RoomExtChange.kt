package com.netease.yunxin.kit.roomkit.impl.model

/**
 * Fires when the room's ext string changes; either value may be null.
 */
class RoomExtChange(
    override val source: RoomData,
    override val oldValue: String?,
    override val newValue: String?
) : RoomInfoChangeEvent()
