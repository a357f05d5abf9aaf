/*
 * Sealed base for room-info change events whose source is the room data. Its toString logs the
 * room uuid, name, ext and the old-to-new values.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.impl.utils.PropertyChangeEvent

sealed class RoomInfoChangeEvent : PropertyChangeEvent {
    abstract override val source: RoomData

    override fun toString(): String {
        return "${this::class.java.simpleName}(${source.roomUuid}, ${source.roomName}, ${source.roomExt}," +
            " $oldValue -> $newValue)"
    }
}
