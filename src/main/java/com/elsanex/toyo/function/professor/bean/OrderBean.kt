package com.elsanex.toyo.function.professor.bean

/** The answer of oto/OtoOrderUpload: the new order's id. */
class OrderBean {
    var code: String? = null
    var msg: String? = null
    var order_id: String? = null
}
