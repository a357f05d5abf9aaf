package com.elsanex.toyo.function.wallet.bean

/**
 * pay/GoldPrice 的一档充值：num 个徒徒币，售价 price 元
 */
class Recharge {
    var num: String = ""
    var price: String = ""
}
