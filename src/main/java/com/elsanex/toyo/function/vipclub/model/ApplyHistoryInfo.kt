package com.elsanex.toyo.function.vipclub.model

/** The answer of ClubVip/clubApplyLog: my offline or online service applications. */
class ApplyHistoryInfo {
    var code: String? = null
    var msg: String? = null
    var data: MutableList<ApplyInfo>? = null

    class ApplyInfo {
        var content: String? = null
        var status_text: String? = null
        var time: String? = null
    }
}
