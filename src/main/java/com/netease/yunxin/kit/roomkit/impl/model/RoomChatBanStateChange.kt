/*
 * Room info change with the same RoomMuteInfo shape as the audio ban change.
 */
package com.netease.yunxin.kit.roomkit.impl.model

class RoomChatBanStateChange(
    override val source: RoomData,
    override val oldValue: RoomMuteInfo?,
    override val newValue: RoomMuteInfo?
) : RoomInfoChangeEvent()
