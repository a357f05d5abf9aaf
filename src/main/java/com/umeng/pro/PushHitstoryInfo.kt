package com.umeng.pro

/** The answer of ClubVip/clubRecommendLog: the people the club recommended to me. */
class PushHitstoryInfo {
    var code: String? = null
    var msg: String? = null
    var data: MutableList<PushInfo>? = null

    class PushInfo {
        /** the recommended user's id (type "2") or the match id */
        var id: String? = null
        var type: String? = null
        var nickname: String? = null
        var avatar: String? = null
        var time: String? = null
    }
}
