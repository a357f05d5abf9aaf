package com.elsanex.toyo.function.wallet.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 我拥有的一种礼物：rid、名称、图标、数量和每个可兑换的徒徒币 price
 */
@Parcelize
class MyGift(
    var rid: String? = null,
    var title: String? = null,
    var icon: String? = null,
    var count: String? = null,
    var price: String? = null
) : Parcelable
