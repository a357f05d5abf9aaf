/*
 * Immutable snapshot of one seat. It holds the seat's index, its integer status and join type, the
 * occupant's nullable id, name and icon, an update time and extra text.
 */
package com.netease.yunxin.kit.roomkit.api.service

/**
 * As a data class, two items are equal only when every field matches, including updated.
 */
data class NESeatItem(
        /**
         * 麦位的编号
         */
        val index: Int,
        /**
         * 麦位状态  {@link NESeatItemStatus}
         */
        val status: Int,
        /**
         * 用户ID
         */
        val user: String?,
        /**
         * 用户名字
         */
        val userName: String?,
        /**
         * 用户头像url
         */
        val icon: String?,
        /**
         * 用户上麦方式  {@link NESeatOnSeatType}
         */
        val onSeatType: Int,
        /**
         * 麦位状态修改时间
         */
        val updated: Long,
        /**
         * 麦位附带信息
         */
        val ext: String?
)
