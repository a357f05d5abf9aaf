package com.umeng.pro

import com.zhouyou.http.EasyHttp
import me.valmetor.base.base.BaseModel
import me.valmetor.base.http.callback.EasyCallBack
import me.valmetor.base.tools.app.TokenManager

/**
 * No CacheMode is passed in this model's requests, unlike EventJudgeModel and TuBuModel.
 */
class ClubModel : BaseModel() {
    fun refreshInfo(gid: String, easyCallBack: EasyCallBack<String>) {
        EasyHttp.e("club/RefreshInfo")
            .c("token", TokenManager.getInstance().token)
            .c("gid",gid)
            .a(easyCallBack)
    }

    //退出或者加入群聊  type = false 加入，type = true 退出
    fun quitOrJoinClub(type: Boolean,gid: String,easyCallBack: EasyCallBack<String>) {
        // type true leaves through AbortClub, false joins; the same token and gid are sent either
        // way.
        EasyHttp.e(if (type) "club/AbortClub" else "club/joinClub")
            .c("token", TokenManager.getInstance().token)
            .c("gid",gid)
            .a(easyCallBack)
    }

    //获取群聊信息
    fun getClubInfo(easyCallBack: EasyCallBack<String>) {
        EasyHttp.e("club/ClubInfo")
            .c("token", TokenManager.getInstance().token)
            .a(easyCallBack)
    }

    /**
     * 获取群话题列表
     * type = 0 时请求 club/ClubEventList，否则请求 TuoDan/ClubEventList
     */
    fun getClubEventList(type: Int,gid: String,page: Int ,easyCallBack: EasyCallBack<String>) {
        // Any nonzero type, negatives included, goes to the TuoDan path.
        EasyHttp.e(if (type == 0)"club/ClubEventList" else "TuoDan/ClubEventList")
            .c("page",page.toString())
            .c("gid",gid)
            .c("token", TokenManager.getInstance().token)
            .a(easyCallBack)
    }

    /**
     * 获取群成员列表
     */
    fun getClubUserList(gid: String, page: Int,easyCallBack: EasyCallBack<String>) {
        // page is turned into text, so 1 becomes "1"; no range check is made here.
        EasyHttp.e("club/ClubUserList")
            .c("page",page.toString())
            .c("gid",gid)
            .c("token", TokenManager.getInstance().token)
            .a(easyCallBack)
    }
}
