package me.valmetor.base.net.bean

/**
 * 收费资源
 */
data class TollImageBean(
    val url:String
)
