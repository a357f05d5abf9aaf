package com.umeng.pro

/** The answer of ClubVip/UserClubVip: my member-club service and what is left of it. */
class UserClubVipInfoBean {
    var code: String? = null
    var msg: String? = null
    var data: ClubInfo? = null

    class ClubInfo {
        var avatar: String? = null
        var nickname: String? = null
        /** "1" gold, "2" platinum, "3" diamond */
        var vipType: String? = null
        var offlineCount: String? = null
        var onlineCount: String? = null
        var pushCount: String? = null
    }
}
