/*
 * Room info change holding old and new strings, either possibly null.
 */
package com.netease.yunxin.kit.roomkit.impl.model

class RoomCloudRecordChange(
    override val source: RoomData,
    override val oldValue: String?,
    override val newValue: String?
) : RoomInfoChangeEvent()
