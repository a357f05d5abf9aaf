package com.elsanex.toyo.function.old.cp.bean

/**
 * The answer of CpDraw/moreList (AllListActivity): one flat list of users of one list type
 * (greet_list, whisper_list, cp_success, recommend_list, ...), a page at a time.
 */
class CpAlistBean {
    var code: String? = null
    var msg: String? = null
    var data: List<Item> = ArrayList()

    class Item {
        var username: String? = null
        var msg: String? = null
        var type: String? = null
        var time: String? = null
        var cp_uid: String? = null
        var avatar: String? = null
        var status: String? = null
        var mate_id: String? = null
        var tid: String? = null
        var is_push: String? = null
        var is_driving: String? = null
    }
}
