/*
 * Holds optional member name, role and ext values, each null unless given.
 */
package com.netease.yunxin.kit.roomkit.impl.model

data class ChangeMemberInfoRequest(
    private val userName: String? = null,
    private val role: String? = null,
    private val ext: String? = null
)
