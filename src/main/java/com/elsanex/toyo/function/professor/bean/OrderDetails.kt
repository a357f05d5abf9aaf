package com.elsanex.toyo.function.professor.bean

/** One expert-consultation order (oto/OtoOrdersDetail, one row of oto/OtoMyOrders). */
class OrderDetails {
    var order_id: String? = null
    var order_number: String? = null
    var order_name: String? = null
    var order_price: String? = null
    /** "0" unpaid, "1"/"2" waiting, "4" in progress, "6" finished */
    var order_status: String? = null
    var status_text: String? = null
    var menu_name: String? = null
    var starttime: String? = null
    var avatar: String? = null
    var username: String? = null
    var tuid: String? = null
    var teacher_name: String? = null
}
