/*
 * Filled by Gson from one bill row; tuid defaults to empty and everything else to null.
 */
package com.elsanex.toyo.function.wallet.bean

/**
 * 一条徒徒币或礼物流水：对方（tuid、头像，source 为 "user" 时可点开主页）、说明、时间和数量
 */
class Record {
    var tuid: String = ""
    var avatar: String? = null
    var source: String? = null
    var remark: String? = null
    var time: String? = null
    var num: String? = null
}
