package com.elsanex.toyo.function.yueban.bean

import me.valmetor.base.net.bean.MultimediaImg

/**
 * An activity as the talent and home lists send it: a user's own companion activity
 * ("user_event", keyed by tid, pictures in multimedia_img) or an operator's nearby activity
 * ("talent_event", keyed by event_id). Flags are "1"/"0" strings.
 */
data class Event(
    var tid: String = "",
    var event_id: String = "",
    var uid: String = "",
    var title: String = "",
    var img: String = "",
    var poster: String = "",
    var url: String = "",
    var time: String = "",
    var city: String = "",
    var viewnum: String = "0",
    var membernum: String = "0",
    var apply_number: String = "0",
    var price: String = "",
    var show_price: String = "",
    var need_sfz: String = "",
    var gold_pay: String = "",
    var from_type: String? = null,
    var message_status: String = "",
    var multimedia_img: MultimediaImg? = null,
    /** "1" when the current user started this activity. */
    var is_self: String = "0",
    /** "1" when the current user has joined it. */
    var is_apply: String = "0"
)
