package com.netease.yunxin.kit.roomkit.impl.model

/**
 * The room's whiteboard state change; its old and new values are members, and either may be null.
 */
class RoomWhiteboardStateChange(
    override val source: RoomData,
    override val oldValue: RoomMemberImpl?,
    override val newValue: RoomMemberImpl?
) : RoomInfoChangeEvent()
