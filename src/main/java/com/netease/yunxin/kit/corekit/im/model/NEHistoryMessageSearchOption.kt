/*
 * Holds the settings for a history message search: start time, result limit, direction and message
 * types.
 */
package com.netease.yunxin.kit.corekit.im.model

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum

open class NEHistoryMessageSearchOption(
    var startTime: Long,
    var limit: Int,
    var direction: QueryDirectionEnum,
    var typeEnums: Array<MsgTypeEnum>
) {

    /**
     * Equality and the hash cover startTime, limit and direction only, so two options that differ
     * just in typeEnums compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NEHistoryMessageSearchOption

        if (startTime != other.startTime) return false
        if (limit != other.limit) return false
        if (direction != other.direction) return false

        return true
    }

    override fun hashCode(): Int {
        var result = startTime.hashCode()
        result = 31 * result + limit
        result = 31 * result + direction.hashCode()
        return result
    }
}
