/*
 * A response model for the two switches; both are nullable Ints that start as null.
 */
package com.elsanex.toyo.function.old.tuodan.bean

/**
 * 开关"附近的人"或偶遇之后的状态：near_status、is_ouyu，1 开 0 关
 */
class NearStatusInfo {
    var code: String? = null
    var msg: String? = null
    var data: Status? = null

    class Status {
        var near_status: Int? = null
        var is_ouyu: Int? = null
    }
}
