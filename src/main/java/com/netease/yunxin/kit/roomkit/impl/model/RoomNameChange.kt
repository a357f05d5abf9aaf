/*
 * RoomInfoChangeEvent subclass carrying its source RoomData and old and new string values.
 */
package com.netease.yunxin.kit.roomkit.impl.model

class RoomNameChange(
    override val source: RoomData,
    override val oldValue: String,
    override val newValue: String
) : RoomInfoChangeEvent()
