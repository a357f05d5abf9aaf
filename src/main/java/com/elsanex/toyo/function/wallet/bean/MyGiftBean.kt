/*
 * Same shape as the bill reply: the data array lands in list, which is empty by default.
 */
package com.elsanex.toyo.function.wallet.bean

import com.google.gson.annotations.SerializedName

/**
 * gold/myGift：我拥有的礼物
 */
class MyGiftBean {
    var code: String? = null
    var msg: String? = null
    @SerializedName("data")
    var list: ArrayList<MyGift> = ArrayList()
}
