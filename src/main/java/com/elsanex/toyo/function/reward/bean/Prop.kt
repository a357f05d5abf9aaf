/*
 * A Gson holder; every field is nullable text, price included.
 */
package com.elsanex.toyo.function.reward.bean

/**
 * gold/rewardPrice 的一件道具（礼物、打赏或可兑换的商品）：rid、名称、图标和徒徒币价格
 */
class Prop {
    var rid: String? = null
    var title: String? = null
    var icon: String? = null
    var price: String? = null
}
