package com.elsanex.toyo.function.tubufriend.bean

import com.elsanex.toyo.function.main.home.bean.HomeItemBean

/**
 * The JiaoYou/info and YueBu/info answer: the activities of the banner and the kinds of moments.
 */
data class TubuFriendInfo(val code: Int = 0, val msg: String = "", val data: Info = Info()) {

    data class Info(val acts: MutableList<HomeItemBean> = mutableListOf(), val momentTypes: MutableList<MomentType> = mutableListOf())
}
