package com.umeng.pro

/** The answer of ClubVip/getIsCpUser: whether my personal and match profiles are complete ("1"). */
class NeedInfoBean {
    var code: String? = null
    var msg: String? = null
    var data: DataBean = DataBean()

    class DataBean {
        var personInfo: String? = null
        var matchInfo: String? = null
    }
}
