/*
 * A response model for nearby users. NearUserAdapter binds each NearUser to a row, and data starts
 * as an empty list rather than null.
 */
package com.elsanex.toyo.function.old.tuodan.bean

/**
 * cp/nearby：附近的人，一页最多 20 个
 */
class NearUserInfo {
    var code: String? = null
    var msg: String? = null
    var data: List<NearUser> = emptyList()

    class NearUser {
        var uid: String = ""
        var avatar: String? = null
        var username: String? = null
        var sex: String? = null
        var age: String? = null
        var distance: String? = null
    }
}
