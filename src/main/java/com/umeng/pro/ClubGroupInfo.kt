package com.umeng.pro

/** A club's groups, as the former club-data answer carried them. */
class ClubGroupInfo {
    var code: String? = null
    var msg: String? = null
    var data: DataBean = DataBean()

    class DataBean {
        var list: ArrayList<ClubBeanInfo.ClubBean> = ArrayList()
    }
}
