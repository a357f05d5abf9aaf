package me.valmetor.base.net.bean

/**
 * @des Vip 服务Title
 */
data class VipServiceTitle(
    val name:String,
    val type:String
)
