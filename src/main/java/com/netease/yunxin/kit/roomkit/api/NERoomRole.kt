package com.netease.yunxin.kit.roomkit.api

/**
 * 房间角色接口。
 */
interface NERoomRole {

    /**
     * 角色名称。
     */
    val name: String

    /**
     * 角色人数上限。
     */
    val limit: Int

    /**
     * 角色是否隐藏。
     */
    val hide: Boolean

    /**
     * 角色参数。
     */
    val params: NERoleParams?
}
