/*
 * Mutable holder of four nullable strings; any value never set stays null.
 */
package me.valmetor.base.net.bean

class FriendsVipInfo {
    var expireTime: String? = null
    var vip_money: String? = null
    var is_refresh: String? = null
    var is_vip: String? = null

}
