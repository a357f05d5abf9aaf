/*
 * Event reporting a change to a room's lock flag, where isLock mirrors the new value.
 */
package com.netease.yunxin.kit.roomkit.impl.model

class RoomLockStateChange(
    override val source: RoomData,
    override val oldValue: Boolean,
    override val newValue: Boolean,
) : RoomInfoChangeEvent() {
    val isLock = newValue
}
