/*
 * The data array is read into list, which is what the presenter sends to the view.
 */
package com.elsanex.toyo.function.wallet.bean

import com.google.gson.annotations.SerializedName

/**
 * pay/GoldPrice：充值价目表
 */
class RechargeBean {
    var code: String? = null
    var msg: String? = null
    @SerializedName("data")
    var list: ArrayList<Recharge> = ArrayList()
}
