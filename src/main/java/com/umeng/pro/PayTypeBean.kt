package com.umeng.pro

import com.google.gson.annotations.SerializedName

/** The answer of pay/vipPrice: the member-club levels one can buy. */
class PayTypeBean {
    var code: String? = null
    var msg: String? = null
    @SerializedName("data")
    var data: VipBean = VipBean()

    class VipBean {
        @SerializedName("list")
        var list: MutableList<PayType>? = null
    }

    class PayType {
        var level: String? = null
        var title: String? = null
        var price: String? = null
    }
}
