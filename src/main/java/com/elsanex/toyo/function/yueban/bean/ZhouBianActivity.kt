package com.elsanex.toyo.function.yueban.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A nearby (周边) activity of the partner list, passed to its detail page as the "bean" extra.
 * can_not_apply is not 0 for an activity that takes no sign-ups.
 */
@Parcelize
data class ZhouBianActivity(
    var event_id: String = "",
    var title: String = "",
    var img: String = "",
    var url: String = "",
    var time: String = "",
    var city: String = "",
    var viewnum: String = "0",
    var membernum: String = "0",
    var price: String = "",
    var show_price: String = "",
    var need_sfz: String = "",
    var gold_pay: String = "",
    var from_type: String = "",
    var can_not_apply: Int = 0
) : Parcelable
