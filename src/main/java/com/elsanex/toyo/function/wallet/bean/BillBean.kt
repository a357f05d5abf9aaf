/*
 * Gson maps the reply's data array into list, which starts empty when data is absent.
 */
package com.elsanex.toyo.function.wallet.bean

import com.google.gson.annotations.SerializedName

/**
 * gold/getGoldLog、gold/getGiftLog：一页流水
 */
class BillBean {
    var code: String? = null
    var msg: String? = null
    @SerializedName("data")
    var list: ArrayList<Record> = ArrayList()
}
