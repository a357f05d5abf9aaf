package com.umeng.pro

/** The answer of ClubVip/clubvipText: the guide text of one member-club service. */
class VipInfoBean {
    var code: String? = null
    var msg: String? = null
    var data: DataBean = DataBean()

    class DataBean {
        var content: String = ""
    }
}
