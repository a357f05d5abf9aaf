/*
 * Immutable record of one pending seat request: a list index, the applicant's non-null id, and an
 * optional name, icon and extra text.
 */
package com.netease.yunxin.kit.roomkit.api.service

data class NESeatRequestItem(
        /**
         * 申请列表的索引
         */
        val index: Int,
        /**
         * 申请者的用户id.
         */
        val user: String,
        /**
         * 申请者的用户名
         */
        val userName: String?,
        /**
         * 申请者的头像
         */
        val icon: String?,
        /**
         * 额外信息
         */
        val ext: String?
)
